// Part of the backend stand-in: self-diagnosis (symptoms by body part and sex, diseases by symptom, disease detail),
// condition information of a conversation, system notices and bind types.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DiagnosisApi {

    private DiagnosisApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/getSymptomByBodyPart", call -> {
            String part = call.need("partId");
            String sex = sex(call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : s.where("symptoms", r -> part.equals(Store.text(r, "partId")) && fits(r, sex))) {
                found.add(Store.without(row, "partId", "sexType"));
            }
            return found;
        });
        b.route("/patient/getSelfDiagnosisDisease", call -> {
            String symptomId = call.need("symptomId");
            if (s.first("symptoms", "symptomId", symptomId) == null) {
                throw new Backend.Refusal("3001", "症状不存在");
            }
            String sex = sex(call);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : s.where("diseases", r -> fits(r, sex) && r.getAsJsonArray("symptomIds")
                    .contains(new JsonPrimitive(symptomId)))) {
                JsonObject brief = new JsonObject();
                brief.addProperty("diseaseId", Store.text(d, "diseaseId"));
                brief.addProperty("diseaseName", Store.text(d, "diseaseName"));
                found.add(brief);
            }
            return found;
        });
        b.route("/patient/getSelfDiagnosisDiseaseDetail", call -> {
            JsonObject d = s.first("diseases", "diseaseId", call.need("diseaseId"));
            if (d == null || !fits(d, sex(call))) {
                throw new Backend.Refusal("3002", "疾病不存在");
            }
            return Store.without(d, "symptomIds", "sexType");
        });

        // Condition information: one record per conversation, written by the signed-in patient.
        b.route("/patient/getConditionInformation", call -> {
            call.account();
            JsonObject info = s.first("conditionInfos", "conversationId", call.need("conversationId"));
            if (info == null) {
                throw new Backend.Refusal("3101", "暂无病情信息");
            }
            return Store.without(info, "conversationId", "accountId");
        });
        b.route("/patient/addConditionInformation", call -> {
            String accountId = Store.text(call.account(), "accountId");
            String conversationId = call.need("conversationId");
            String text = call.need("infomation");
            JsonElement imgs = call.body.get("imgs");
            if (imgs != null && !imgs.isJsonArray()) {
                throw new Backend.Refusal("400", "图片格式错误");
            }
            JsonObject old = s.first("conditionInfos", "conversationId", conversationId);
            if (old != null) {
                s.remove("conditionInfos", old);
            }
            JsonObject info = new JsonObject();
            info.addProperty("conversationId", conversationId);
            info.addProperty("accountId", accountId);
            info.addProperty("infomation", text);
            info.add("imgs", imgs == null ? new JsonArray() : imgs.deepCopy());
            s.insert("conditionInfos", null, info);
            return Store.without(info, "accountId");
        });

        // System notices, newest first, one page by pageInfo.
        b.route("/patient/getSystemNoticeList", call -> {
            String accountId = call.str("accountId");
            if (accountId != null && s.first("accounts", "accountId", accountId) == null) {
                throw new Backend.Refusal("1001", "账号不存在");
            }
            List<JsonObject> all = new ArrayList<>(s.table("systemNotices"));
            all.sort(Comparator.comparing((JsonObject n) -> Store.text(n, "publishDate")).reversed());
            return call.page(all);
        });
        b.route("/patient/getBindTypes", call -> {
            String project = call.need("projectCode");
            return s.where("bindTypes", "projectCode", project);
        });
    }

    /** The sex asked for: "1" man, "0" woman, "2" (or none) either. */
    private static String sex(Backend.Call call) throws Backend.Refusal {
        String sex = call.str("sexType");
        if (sex == null || sex.isEmpty()) {
            return "2";
        }
        if (!sex.equals("0") && !sex.equals("1") && !sex.equals("2")) {
            throw new Backend.Refusal("400", "性别参数错误");
        }
        return sex;
    }

    /** A record for either sex ("2") fits every request; one for a single sex fits that sex or "2". */
    private static boolean fits(JsonObject row, String sex) {
        String own = Store.text(row, "sexType");
        return "2".equals(own) || "2".equals(sex) || sex.equals(own);
    }
}

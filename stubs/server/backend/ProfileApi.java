// Part of the backend stand-in: the profile screens' endpoints (allergy history, feedback, picture upload and the
// pictures served back, profile update, hospital and department pickers, the app-update check).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfileApi {
    /** Profile fields that an update may not change. */
    private static final Set<String> FIXED = new HashSet<>(Arrays.asList(
            "accountId", "userPwd", "token", "patientId", "patientCode", "mainUserId", "phoneNo", "areaCode"));

    private ProfileApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/queryPatientAllergic", call -> {
            List<JsonObject> all = s.where("allergies", "patientId", patient(s, call).get("patientId").getAsString());
            Collections.reverse(all);
            return all;
        });
        b.route("/patient/addPatientAllergic", call -> {
            JsonObject p = patient(s, call);
            String createManId = call.need("createManId");
            JsonObject a = new JsonObject();
            a.addProperty("patientId", Store.text(p, "patientId"));
            a.addProperty("allergic", call.need("allergic").trim());
            a.addProperty("createDatetime", now());
            a.addProperty("createManId", createManId);
            a.addProperty("createManName", call.str("createManName"));
            // "1": entered by the patient, "0": by someone else (a doctor).
            a.addProperty("isPatient", createManId.equals(Store.text(p, "patientId")) ? "1" : "0");
            a.addProperty("status", "1");
            s.insert("allergies", "allergicId", a);
            JsonObject r = new JsonObject();
            r.addProperty("allergicId", Store.text(a, "allergicId"));
            r.addProperty("createDate", Store.text(a, "createDatetime"));
            return r;
        });
        b.route("/patient/deletePatientAllergic", call -> {
            JsonObject a = s.first("allergies", "allergicId", call.need("allergicId"));
            if (a == null) {
                throw new Backend.Refusal("3001", "该过敏史不存在");
            }
            s.remove("allergies", a);
            return null;
        });
        b.route("/patient/feedback", call -> {
            account(s, call.need("accountId"));
            JsonElement files = call.body.get("listFile");
            boolean noFiles = files == null || !files.isJsonArray() || files.getAsJsonArray().size() == 0;
            if (noFiles && blank(call.str("messageContent"))) {
                throw new Backend.Refusal("3002", "请输入内容或添加图片");
            }
            JsonObject f = call.body.deepCopy();
            f.addProperty("createTime", now());
            s.insert("feedbacks", "feedbackId", f);
            return null;
        });
        b.route("/patient/UploadingPicture", call -> {
            if (call.files.isEmpty()) {
                throw new Backend.Refusal("3003", "请选择图片");
            }
            JsonArray urls = new JsonArray();
            for (Backend.Part part : call.files) {
                JsonObject pic = new JsonObject();
                pic.addProperty("fileName", part.fileName);
                pic.addProperty("data", Base64.getEncoder().encodeToString(part.data));
                s.insert("pictures", "fileId", pic);
                JsonObject u = new JsonObject();
                u.addProperty("url", b.url() + "/files/" + Store.text(pic, "fileId") + "/" + part.fileName);
                urls.add(u);
            }
            return urls;
        });
        // A picture uploaded before, at the URL the upload answered.
        b.route("/files/", call -> {
            String[] parts = call.path.split("/");
            JsonObject pic = parts.length > 2 ? s.first("pictures", "fileId", parts[2]) : null;
            if (pic == null) {
                throw new Backend.Refusal("404", "文件不存在");
            }
            return Base64.getDecoder().decode(Store.text(pic, "data"));
        });
        b.route("/patient/updateBasicInfo", call -> {
            JsonObject a = account(s, call.need("accountId"));
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (!FIXED.contains(e.getKey())) {
                    a.add(e.getKey(), e.getValue());
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("patientId", Store.text(a, "patientId"));
            r.addProperty("patientCode", Store.text(a, "patientCode"));
            return r;
        });
        b.route("/patient/getHospList", call -> call.page(s.where("hospitals", h ->
                same(h, "provinceId", call.str("provinceId")) && same(h, "cityId", call.str("cityId"))
                        && same(h, "regionId", call.str("regionId")) && has(h, "hospName", call.str("keyWord")))));
        b.route("/patient/getDistinctDeptList", call -> {
            String hospId = call.str("hospId");
            if (!blank(hospId) && s.first("hospitals", "hospId", hospId) == null) {
                throw new Backend.Refusal("3004", "医院不存在");
            }
            // Without a hospital, each department name once.
            Set<String> names = new HashSet<>();
            return call.page(s.where("departments", d -> same(d, "hospId", hospId)
                    && has(d, "deptName", call.str("keyWord")) && (!blank(hospId) || names.add(Store.text(d, "deptName")))));
        });
        b.route("/patient/getFirstDept", call -> new ArrayList<>(s.table("firstDepts")));
        // The app-update check: /a/<package>/<versionCode> answers the package's latest version, its download
        // address on this server.
        b.route("/a/", call -> {
            String[] parts = call.path.split("/");
            if (parts.length != 4 || !parts[3].matches("\\d+")) {
                throw new Backend.Refusal("400", "请求格式错误");
            }
            JsonObject latest = null;
            for (JsonObject v : s.where("appVersions", "packageName", parts[2])) {
                if (latest == null || Store.intOf(v, "build", 0) > Store.intOf(latest, "build", 0)) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new Backend.Refusal("3005", "应用不存在");
            }
            JsonObject r = Store.without(latest, "packageName");
            r.addProperty("url", b.url() + Store.text(latest, "url"));
            return r;
        });
    }

    private static JsonObject account(Store s, String accountId) throws Backend.Refusal {
        JsonObject a = s.first("accounts", "accountId", accountId);
        if (a == null) {
            throw new Backend.Refusal("1001", "账号不存在");
        }
        return a;
    }

    private static JsonObject patient(Store s, Backend.Call call) throws Backend.Refusal {
        JsonObject p = s.first("accounts", "patientId", call.need("patientId"));
        if (p == null) {
            throw new Backend.Refusal("3000", "就诊人不存在");
        }
        return p;
    }

    /** A blank filter lets every row through. */
    private static boolean same(JsonObject row, String field, String value) {
        return blank(value) || value.equals(Store.text(row, field));
    }

    private static boolean has(JsonObject row, String field, String keyword) {
        return blank(keyword) || String.valueOf(Store.text(row, field)).contains(keyword.trim());
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

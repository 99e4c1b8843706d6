// Part of the backend stand-in: the start chain's and main screens' endpoints (home page, unread counts, push id,
// profile, reminders, urine records and their sync, the patient's doctor count).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MainApi {
    private MainApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        // Home page: the banners shown, the recommended doctors (of the located province and city when given) and
        // the latest news, each at most maxCount.
        b.route("/patient/initPatientHomePage2", call -> {
            int max = call.integer("maxCount", 5);
            JsonObject home = new JsonObject();
            home.add("mesDynamicPictures", Store.array(Store.page(s.where("banners", "status", "1"), 1, max)));
            JsonArray doctors = new JsonArray();
            for (JsonObject d : s.where("doctors", d -> "1".equals(Store.text(d, "recommend"))
                    && near(d, "provinceName", call.str("provinceName")) && near(d, "cityName", call.str("cityName")))) {
                if (doctors.size() < max) {
                    doctors.add(DoctorApi.view(d));
                }
            }
            home.add("docRecommands", doctors);
            List<JsonObject> news = new ArrayList<>(s.table("newsArticles"));
            news.sort(Comparator.comparing((JsonObject a) -> Store.text(a, "publishDate")).reversed());
            JsonArray briefs = new JsonArray();
            for (JsonObject a : Store.page(news, 1, max)) {
                JsonObject r = Store.without(a, "summary", "conContent", "originalLinkUrl", "likeCount");
                r.addProperty("classifyName", Store.text(s.first("newsClassifies", "classifyId", Store.text(a, "classifyId")), "classifyName"));
                briefs.add(r);
            }
            home.add("resGetHealInfo", briefs);
            return home;
        });
        // Unread doctor messages to the patient, and the account's reminders not yet read.
        b.route("/patient/getMessageStatusToOneCount", call -> {
            JsonObject p = DoctorApi.patient(s, call.need("receiveUserId"));
            JsonObject r = new JsonObject();
            r.addProperty("unreadUserCount", String.valueOf(s.where("chatMessages", m -> Store.text(p, "patientId")
                    .equals(Store.text(m, "receiverId")) && "0".equals(Store.text(m, "read"))).size()));
            r.addProperty("unreadSysCount", String.valueOf(s.where("todoItems", t -> Store.text(p, "accountId")
                    .equals(Store.text(t, "accountId")) && !"2".equals(Store.text(t, "status"))).size()));
            return r;
        });
        // The push registration id of an account (one per account and system).
        b.route("/patient/addOrUpdateUserJgConfig", call -> {
            JsonObject a = account(s, call.need("accountId"));
            String system = call.need("systemId");
            s.where("pushIds", p -> Store.text(a, "accountId").equals(Store.text(p, "accountId"))
                    && system.equals(Store.text(p, "systemId"))).forEach(p -> s.remove("pushIds", p));
            JsonObject p = new JsonObject();
            p.addProperty("accountId", Store.text(a, "accountId"));
            p.addProperty("systemId", system);
            p.addProperty("registerId", call.need("registerId"));
            s.insert("pushIds", null, p);
            return null;
        });
        // The stored profile with the patient's allergy history.
        b.route("/patient/getBasicInfo", call -> {
            JsonObject a = account(s, call.need("accountId"));
            JsonObject r = LoginApi.result(a);
            r.remove("token");
            r.add("listPatientAllergicHistory", Store.array(s.where("allergies", "patientId", Store.text(a, "patientId"))));
            return r;
        });
        b.route("/patient/getToDoItemList", call -> {
            List<JsonObject> items = s.where("todoItems", "accountId", account(s, call.need("accountId")).get("accountId").getAsString());
            items.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "publicDate")).reversed());
            return call.page(items);
        });
        b.route("/patient/changeToDoItemStatus", call -> {
            JsonObject t = s.first("todoItems", "itemId", call.need("itemId"));
            if (t == null) {
                throw new Backend.Refusal("5001", "提醒不存在");
            }
            t.addProperty("status", call.need("status"));
            return null;
        });
        // Urine tests are recorded by ID card (device or hospital); a sync files those not yet filed under the
        // user, and answers how many it filed.
        b.route("/patient/tongbuNiaojian", call -> {
            String user = call.need("ixdavex_id");
            List<JsonObject> found = s.where("urineTests", u -> call.str("certificateId") != null
                    && call.str("certificateId").equalsIgnoreCase(Store.text(u, "certificateId")) && Store.text(u, "ixdavex_id") == null);
            found.forEach(u -> u.addProperty("ixdavex_id", user));
            return String.valueOf(found.size());
        });
        b.route("/patient/getUrineList", call -> {
            List<JsonObject> found = s.where("urineTests", "ixdavex_id", call.need("ixdavex_id"));
            found.sort(Comparator.comparing((JsonObject u) -> Store.text(u, "updateDate")).reversed());
            found.replaceAll(u -> Store.without(u, "certificateId", "ixdavex_id"));
            return Store.page(found, call.integer("page", 1), call.integer("count", 10));
        });
        // How many doctors the patient follows.
        b.route("/patient/getPatientDoctorCount", call -> String.valueOf(
                s.where("followedDoctors", "patientId", DoctorApi.patient(s, call.need("patientId")).get("patientId").getAsString()).size()));
    }

    private static JsonObject account(Store s, String accountId) throws Backend.Refusal {
        JsonObject a = s.first("accounts", "accountId", accountId);
        if (a == null) {
            throw new Backend.Refusal("1001", "账号不存在");
        }
        return a;
    }

    /** No located place filters nothing. */
    private static boolean near(JsonObject row, String field, String place) {
        return DoctorApi.blank(place) || place.equals(Store.text(row, field));
    }
}

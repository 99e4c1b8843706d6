// Part of the backend stand-in: doctors (recommended, searches and filters, detail, my doctors), departments (hot,
// by location), doctor titles and the online revisit's ID-card binding and doctor list (the app's DoctorTask and
// part of ReviewTask).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class DoctorApi {
    private DoctorApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/getDocRecommandList", call -> call.page(views(s, d -> is(d, "recommend"))));
        b.route("/patient/getViewDoctorDetail", call -> view(doctor(s, call.need("doctorId"))));
        // Precise search: by area, hospital and department names and the doctor's name.
        b.route("/patient/specifyDoctorList", call -> call.page(views(s, d -> has(d, "provinceName", call.str("provinceName"))
                && has(d, "cityName", call.str("cityName")) && has(d, "hospName", call.str("hosName"))
                && has(d, "deptName", call.str("deptName")) && has(d, "doctorName", call.str("userName")))));
        b.route("/patient/getAllServiceDoctorList", call -> call.page(views(s, d -> is(d, "isCommunicate")
                && keyword(d, call.str("keyWord")))));
        b.route("/patient/getCustomServiceDoctorList", call -> call.page(views(s, d -> is(d, "customService")
                && keyword(d, call.str("keyWord")))));
        // Doctors of a first-level department: filtered by area and hospital, or (with searchName) by title and sorted.
        b.route("/patient/getDeptDoctorList", call -> {
            Predicate<JsonObject> dept = d -> same(d, "firstDeptId", call.str("deptId"));
            if (!call.body.has("searchName") && !call.body.has("titleId") && !call.body.has("sortName")) {
                return call.page(views(s, dept.and(d -> same(d, "provinceId", call.str("provinceId"))
                        && same(d, "cityId", call.str("cityId")) && same(d, "hospId", call.str("hospId"))
                        && has(d, "doctorName", call.str("doctorName")))));
            }
            List<JsonObject> found = views(s, dept.and(d -> same(d, "titleId", call.str("titleId"))
                    && has(d, "doctorName", call.str("searchName"))));
            if ("1".equals(call.str("sortName"))) {
                found.sort(Comparator.comparing(d -> Store.text(d, "titleId")));
            } else if ("2".equals(call.str("sortName"))) {
                found.sort(Comparator.comparing(d -> !is(d, "isOnline")));
            }
            return call.page(found);
        });
        // Hot departments: the first-level departments with the most doctors.
        b.route("/patient/getHotDept", call -> {
            List<JsonObject> depts = s.where("firstDepts", f -> count(s, f, d -> true) > 0);
            depts.sort(Comparator.comparingLong(f -> -count(s, f, d -> true)));
            return depts;
        });
        // Departments offering online revisits at the Olympic venues ("1") or elsewhere ("0").
        b.route("/patient/getHospitalDept", call -> s.where("firstDepts", f -> count(s, f, d -> is(d, "revisit")
                && same(d, "olympic", call.str("isOlympic"))) > 0));
        b.route("/patient/getDoctorTitles", call -> new ArrayList<>(s.table("doctorTitles")));
        b.route("/patient/getMyDoctors", call -> {
            String patientId = call.need("patientId");
            return call.page(views(s, d -> !s.where("followedDoctors", f -> patientId.equals(Store.text(f, "patientId"))
                    && Store.text(d, "doctorId").equals(Store.text(f, "doctorId"))).isEmpty()));
        });
        // Online revisit: the ID card is kept on the account; a visit card of that name and number gives the
        // outpatient number (none found: no number).
        b.route("/patient/saveIdCardNo", call -> {
            JsonObject account = patient(s, call.need("patientId"));
            String name = call.need("patientName"), idCard = call.need("idCardNo");
            account.addProperty("patientName", name);
            account.addProperty("certificateId", idCard);
            JsonObject card = s.where("visitCards", c -> idCard.equalsIgnoreCase(Store.text(c, "idCardNo"))
                    && name.equals(Store.text(c, "patientName"))).stream().findFirst().orElse(null);
            JsonObject r = new JsonObject();
            r.addProperty("outpatientNumber", Store.text(card, "outpatientNumber"));
            return r;
        });
        b.route("/patient/getRevisDoctorList", call -> {
            patient(s, call.need("patientId"));
            JsonArray list = new JsonArray();
            for (JsonObject d : views(s, d -> is(d, "revisit") && same(d, "firstDeptId", call.str("deptId")))) {
                d.addProperty("dept", Store.text(d, "deptName"));
                list.add(d);
            }
            JsonObject r = new JsonObject();
            r.add("doctorList", list);
            return r;
        });
    }

    static JsonObject doctor(Store s, String doctorId) throws Backend.Refusal {
        JsonObject d = s.first("doctors", "doctorId", doctorId);
        if (d == null) {
            throw new Backend.Refusal("4001", "医生不存在");
        }
        return d;
    }

    static JsonObject patient(Store s, String patientId) throws Backend.Refusal {
        JsonObject a = s.first("accounts", "patientId", patientId);
        if (a == null) {
            throw new Backend.Refusal("1001", "患者不存在");
        }
        return a;
    }

    /** A doctor under the names the app's doctor beans read (doctorId/docId, doctorName/userName, chargeFee/cost). */
    static JsonObject view(JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("docId", Store.text(d, "doctorId"));
        v.addProperty("userName", Store.text(d, "doctorName"));
        v.addProperty("cost", Store.text(d, "chargeFee"));
        return v;
    }

    private static List<JsonObject> views(Store s, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        s.where("doctors", test).forEach(d -> found.add(view(d)));
        return found;
    }

    private static long count(Store s, JsonObject firstDept, Predicate<JsonObject> test) {
        return s.where("doctors", d -> test.test(d) && Store.text(firstDept, "hospDeptId").equals(Store.text(d, "firstDeptId"))).size();
    }

    private static boolean is(JsonObject row, String flag) {
        return "1".equals(Store.text(row, flag));
    }

    /** No value filters nothing. */
    private static boolean same(JsonObject row, String field, String value) {
        return blank(value) || value.equals(Store.text(row, field));
    }

    private static boolean has(JsonObject row, String field, String value) {
        return blank(value) || String.valueOf(Store.text(row, field)).contains(value.trim());
    }

    private static boolean keyword(JsonObject d, String keyWord) {
        return has(d, "doctorName", keyWord) || has(d, "hospName", keyWord) || has(d, "deptName", keyWord);
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}

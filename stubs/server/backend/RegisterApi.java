// Part of the backend stand-in: hospital registration (the app's RegisterTask). Departments and doctors come from
// seed.json; each doctor's sessions are worked out for the coming seven days from today's date; bookings and
// visitors are stored, and a booked slot is no longer offered.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RegisterApi {
    private static final String PATH = "/appointment-registration/";
    private static final String[][] SLOTS = {
            {"08:00-08:30", "08:30-09:00", "09:00-09:30"}, {"14:00-14:30", "14:30-15:00"}};
    private static final String BOOKED = "已预约";

    private RegisterApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route(PATH + "dockingHospital/getDeptList", call -> {
            hospital(call);
            return s.where("regDepts", "yq", call.need("yq"));
        });
        b.route(PATH + "dockingHospital/getDoctorListV2", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.where("regDoctors", "deptId", Store.text(dept(s, call), "deptId"))) {
                JsonObject o = Store.without(d, "am", "pm", "visitFee");
                boolean free = false;
                for (JsonObject x : sessions(s, d)) {
                    free |= !"已约满".equals(Store.text(x, "status"));
                }
                o.addProperty("status", free ? "可预约" : "已约满");
                o.addProperty("showStatus", true);
                out.add(o);
            }
            return out;
        });
        b.route(PATH + "dockingHospital/getDoctorScheduleListV2", call -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.where("regDoctors", "deptId", Store.text(dept(s, call), "deptId"))) {
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (JsonObject x : sessions(s, d)) {
                    days.computeIfAbsent(Store.text(x, "appointmentDay"), k -> new JsonArray()).add(x);
                }
                for (JsonArray day : days.values()) {
                    out.add(withSchedule(d, day));
                }
            }
            return out;
        });
        b.route(PATH + "dockingHospital/getDoctorScheduleDetailV2", call -> {
            JsonObject d = doctor(s, call, call.need("doctorCode"));
            return withSchedule(d, Store.array(sessions(s, d)));
        });
        b.route(PATH + "dockingHospital/getDoctorSchedulePeriod", call -> {
            JsonObject d = doctor(s, call, call.need("doctorCode"));
            JsonObject x = session(s, d, code(d, call.need("chooseDay"), call.need("timeFlag")));
            JsonArray period = new JsonArray();
            String[] times = SLOTS[flag(x) - 1];
            for (int no = 1; no <= times.length; no++) {
                if (booking(s, Store.text(x, "scheduleItemCode"), String.valueOf(no), null) == null) {
                    period.add(times[no - 1] + "^" + no + "^" + Store.text(x, "scheduleItemCode"));
                }
            }
            x.add("period", period);
            return x;
        });
        b.route(PATH + "dockingHospital/appointmentConfirmation", call -> {
            String hospitalId = hospital(call);
            JsonObject dept = dept(s, call);
            JsonObject visitor = visitor(s, call.need("jiuzhenrenId"), patient(s, call));
            JsonObject d = doctor(s, call, call.need("doctorId"));
            JsonObject x = session(s, d, call.need("scheduleItemCode"));
            if (!call.need("appointmentDay").equals(Store.text(x, "appointmentDay"))) {
                throw new Backend.Refusal("1101", "该时段无排班");
            }
            String no = call.need("lockQueueNo");
            String[] times = SLOTS[flag(x) - 1];
            int slot = no.matches("\\d+") ? Integer.parseInt(no) : 0;
            if (slot < 1 || slot > times.length) {
                throw new Backend.Refusal("1101", "该时段无排班");
            }
            if (booking(s, Store.text(x, "scheduleItemCode"), no, null) != null) {
                throw new Backend.Refusal("1102", "该号源已被预约，请选择其他时段");
            }
            if (booking(s, Store.text(x, "scheduleItemCode"), null, Store.text(visitor, "jiuzhenrenId")) != null) {
                throw new Backend.Refusal("1103", "该就诊人已预约此医生本时段");
            }
            JsonObject r = new JsonObject();
            r.addProperty("hospitalId", hospitalId);
            r.addProperty("hospitalName", Store.text(dept, "hospitalName"));
            r.addProperty("deptId", Store.text(dept, "deptId"));
            r.addProperty("sectionName", Store.text(dept, "deptName"));
            r.addProperty("patientId", call.need("patientId"));
            r.addProperty("patientName", call.str("patientName"));
            for (String f : new String[]{"jiuzhenrenId", "jiuzhenrenName", "certificateId"}) {
                r.addProperty(f, Store.text(visitor, f));
            }
            for (String f : new String[]{"doctorId", "doctorName", "numberSource"}) {
                r.addProperty(f, Store.text(d, f));
            }
            r.addProperty("scheduleItemCode", Store.text(x, "scheduleItemCode"));
            r.addProperty("lockQueueNo", no);
            r.addProperty("scheduleDate", Store.text(x, "appointmentDay"));
            r.addProperty("timeslot", times[slot - 1]);
            r.addProperty("regfee", Store.text(x, "visitFee"));
            r.addProperty("paytype", "1".equals(call.str("paytype")) ? "到院支付" : call.str("paytype"));
            r.addProperty("status", BOOKED);
            r.addProperty("operateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject done = new JsonObject();
            done.addProperty("appointmentId", Store.text(s.insert("regBookings", "registerNo", r), "registerNo"));
            return done;
        });
        b.route(PATH + "appointment/getRegisterDetail", call -> registration(s, call.need("hospitalId"), call.need("registerNo")));
        b.route(PATH + "dockingHospital/appointmentCancel", call -> {
            JsonObject r = registration(s, hospital(call), call.need("appointmentId"));
            if (!call.need("jiuzhenrenId").equals(Store.text(r, "jiuzhenrenId")) || !BOOKED.equals(Store.text(r, "status"))) {
                throw new Backend.Refusal("1104", "该预约不能取消");
            }
            r.addProperty("status", "已取消");
            return r;
        });
        b.route(PATH + "appointment/getRegisterRecordPageList", call -> {
            List<JsonObject> mine = s.where("regBookings", "patientId", patient(s, call));
            Collections.reverse(mine);
            return Store.page(mine, call.integer("page", 1), call.integer("count", 20));
        });
        b.route(PATH + "appointment/getRelPatientList", call -> s.where("regVisitors", "patientId", patient(s, call)));
        b.route(PATH + "appointment/addRelPatient", call -> {
            String patientId = patient(s, call);
            List<JsonObject> mine = s.where("regVisitors", "patientId", patientId);
            if (mine.size() >= 10) {
                throw new Backend.Refusal("1105", "您添加的就诊人已达上限");
            }
            for (JsonObject v : mine) {
                if (call.need("certificateId").equalsIgnoreCase(Store.text(v, "certificateId"))) {
                    throw new Backend.Refusal("1106", "该就诊人已存在");
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("patientId", patientId);
            for (String f : new String[]{"jiuzhenrenName", "phoneNo", "certificateId"}) {
                v.addProperty(f, call.need(f));
            }
            setDefault(s, v, call.str("defaultFlag"));
            s.insert("regVisitors", "jiuzhenrenId", v);
            return null;
        });
        b.route(PATH + "appointment/editRelPatient", call -> {
            JsonObject v = visitor(s, call.need("jiuzhenrenId"), patient(s, call));
            v.addProperty("phoneNo", call.need("phoneNo"));
            setDefault(s, v, call.str("defaultFlag"));
            return null;
        });
        b.route(PATH + "appointment/removeRelPatient", call -> {
            JsonObject v = s.first("regVisitors", "jiuzhenrenId", call.need("jiuzhenrenId"));
            if (v == null) {
                throw new Backend.Refusal("1107", "就诊人不存在");
            }
            s.remove("regVisitors", v);
            return null;
        });
    }

    /** The hospitalId header every docking call carries. */
    private static String hospital(Backend.Call call) throws Backend.Refusal {
        String id = call.header("hospitalId");
        if (id == null || id.trim().isEmpty()) {
            throw new Backend.Refusal("400", "缺少医院编号");
        }
        return id;
    }

    /** The department named by the deptId header. */
    private static JsonObject dept(Store s, Backend.Call call) throws Backend.Refusal {
        hospital(call);
        JsonObject dept = s.first("regDepts", "deptId", call.header("deptId"));
        if (dept == null) {
            throw new Backend.Refusal("1100", "科室不存在");
        }
        return dept;
    }

    private static JsonObject doctor(Store s, Backend.Call call, String doctorId) throws Backend.Refusal {
        String deptId = Store.text(dept(s, call), "deptId");
        JsonObject d = s.first("regDoctors", "doctorId", doctorId);
        if (d == null || !deptId.equals(Store.text(d, "deptId"))) {
            throw new Backend.Refusal("1100", "医生不存在");
        }
        return d;
    }

    /** The patientId of the body, which must name an account. */
    private static String patient(Store s, Backend.Call call) throws Backend.Refusal {
        String id = call.need("patientId");
        if (s.first("accounts", "patientId", id) == null) {
            throw new Backend.Refusal("1001", "用户不存在");
        }
        return id;
    }

    private static JsonObject visitor(Store s, String id, String patientId) throws Backend.Refusal {
        JsonObject v = s.first("regVisitors", "jiuzhenrenId", id);
        if (v == null || !patientId.equals(Store.text(v, "patientId"))) {
            throw new Backend.Refusal("1107", "就诊人不存在");
        }
        return v;
    }

    /** Flag "1" makes this visitor the patient's only default one. */
    private static void setDefault(Store s, JsonObject v, String flag) {
        if ("1".equals(flag)) {
            for (JsonObject other : s.where("regVisitors", "patientId", Store.text(v, "patientId"))) {
                other.addProperty("defaultFlag", "0");
            }
        }
        v.addProperty("defaultFlag", "1".equals(flag) ? "1" : "0");
    }

    private static String code(JsonObject doctor, String day, String flag) {
        return Store.text(doctor, "doctorId") + "-" + day + "-" + flag;
    }

    private static int flag(JsonObject session) {
        String code = Store.text(session, "scheduleItemCode");
        return code.endsWith("-1") ? 1 : 2;
    }

    /** The doctor's sessions from today on for seven days: morning ("1") and afternoon ("2"). */
    private static List<JsonObject> sessions(Store s, JsonObject doctor) {
        List<JsonObject> out = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            for (int flag = 1; flag <= 2; flag++) {
                for (JsonElement e : doctor.getAsJsonArray(flag == 1 ? "am" : "pm")) {
                    if (e.getAsInt() == day) {
                        String date = LocalDate.now().plusDays(day).toString();
                        JsonObject x = new JsonObject();
                        x.addProperty("scheduleItemCode", code(doctor, date, String.valueOf(flag)));
                        x.addProperty("appointmentDay", date);
                        x.addProperty("sessionName", flag == 1 ? "上午" : "下午");
                        x.addProperty("visitFee", Store.text(doctor, "visitFee"));
                        int taken = bookings(s, Store.text(x, "scheduleItemCode"), null, null).size();
                        x.addProperty("status", taken < SLOTS[flag - 1].length ? "可预约" : "已约满");
                        out.add(x);
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject session(Store s, JsonObject doctor, String code) throws Backend.Refusal {
        for (JsonObject x : sessions(s, doctor)) {
            if (code.equals(Store.text(x, "scheduleItemCode"))) {
                return x;
            }
        }
        throw new Backend.Refusal("1101", "该时段无排班");
    }

    /** A doctor as the schedule screens read it; the periods are asked for one session at a time. */
    private static JsonObject withSchedule(JsonObject doctor, JsonArray sessions) {
        JsonObject o = Store.without(doctor, "am", "pm", "visitFee", "deptId");
        o.addProperty("showPeriod", false);
        o.add("mesScheduleResponse", sessions);
        return o;
    }

    /** The live bookings of a session, of one slot and of one visitor when these are given. */
    private static JsonObject booking(Store s, String code, String slot, String visitorId) {
        List<JsonObject> found = bookings(s, code, slot, visitorId);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> bookings(Store s, String code, String slot, String visitorId) {
        return s.where("regBookings", r -> code.equals(Store.text(r, "scheduleItemCode"))
                && BOOKED.equals(Store.text(r, "status"))
                && (slot == null || slot.equals(Store.text(r, "lockQueueNo")))
                && (visitorId == null || visitorId.equals(Store.text(r, "jiuzhenrenId"))));
    }

    private static JsonObject registration(Store s, String hospitalId, String registerNo) throws Backend.Refusal {
        JsonObject r = s.first("regBookings", "registerNo", registerNo);
        if (r == null || !hospitalId.equals(Store.text(r, "hospitalId"))) {
            throw new Backend.Refusal("1108", "预约单不存在");
        }
        return r;
    }
}

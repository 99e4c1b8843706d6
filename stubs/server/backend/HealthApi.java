// Part of the backend stand-in: the health-data component (/component/...): its config, the readings of
// each kind (blood pressure, sugar, temperature, oxygen, heart rate, weight), paged lists with counts
// against the normal range sent, and day/month history. Also the health SDK's licence server
// (/index.php), which refuses every key.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HealthApi {
    /** Table, path word and the value fields a reading of each kind carries (the first is judged). */
    private static final String[][] KINDS = {
            {"hdcBloodPressure", "BloodPressure", "systolic_pressure", "diastolic_pressure"},
            {"hdcBloodSugar", "BloodSugar", "blood_sugar", "type"},
            {"hdcTemperature", "Temperature", "temperature"},
            {"hdcOxygen", "Oxygen", "oxygen"},
            {"hdcHeartRate", "HeartRate", "heart_rate"},
            {"hdcWeight", "Weight", "weight", "bmi", "fat", "bone", "water", "fat_mass", "basal_metabolic_rate",
                    "visceral_level"},
    };
    private static final String[] HOME = {"mesBloodPressureData", "mesBloodSugarData", "mesTemperatureData",
            "mesOxygenData", "mesHeartRateData", "mesWeightData"};

    private HealthApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/component/Health/queryAppConfig", call -> {
            JsonObject config = s.first("hdcConfigs", "app_id", call.str("app_id"));
            if (config == null) {
                throw new Backend.Refusal("1101", "组件未开通");
            }
            return Store.without(config, "app_id");
        });
        b.route("/component/Health/queryHealthData", call -> {
            String user = call.need("ixdavex_id");
            JsonObject home = new JsonObject();
            for (int k = 0; k < KINDS.length; k++) {
                List<JsonObject> readings = readings(s, KINDS[k][0], user);
                home.add(HOME[k], readings.isEmpty() ? new JsonObject() : readings.get(0));
            }
            // The latest urine test filed under the user (the app's urine records).
            JsonObject urine = new JsonObject();
            s.where("urineTests", "ixdavex_id", user).stream().map(u -> Store.text(u, "updateDate")).max(String::compareTo)
                    .ifPresent(d -> urine.addProperty("monitor_datetime", d));
            home.add("mesUrineTestData", urine);
            return home;
        });
        for (String[] kind : KINDS) {
            String name = kind[1];
            b.route("/component/" + name + "/submit" + name, call -> submit(s, kind, call));
            b.route("/component/" + name + "/query" + name + "ByPage", call -> page(s, kind, call));
            b.route("/component/" + name + "/query" + name + "ByHistory", call -> history(s, kind, call));
        }
        b.route("/index.php", call -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", "204");
            refused.addProperty("res", "appkey不正确");
            return new Backend.Raw(refused);
        });
    }

    private static Object submit(Store s, String[] kind, Backend.Call call) throws Backend.Refusal {
        JsonObject row = new JsonObject();
        row.addProperty("ixdavex_id", call.need("ixdavex_id"));
        String time = call.need("monitor_datetime");
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (Exception e) {
            throw new Backend.Refusal("400", "测量时间格式不正确");
        }
        row.addProperty("monitor_datetime", time);
        row.addProperty("input_type", call.str("input_type"));
        for (int f = 2; f < kind.length; f++) {
            String v = f == 2 || "BloodPressure".equals(kind[1]) ? call.need(kind[f]) : call.str(kind[f]);
            if (v != null && "BloodPressure".equals(kind[1]) && numeric(v)) {
                // Pressures are kept with one decimal ("128.0"); the app cuts the last two characters.
                row.addProperty(kind[f], String.format(Locale.US, "%.1f", Double.parseDouble(v)));
            } else if (v != null) {
                row.add(kind[f], call.body.get(kind[f]));
            }
        }
        if (!numeric(Store.text(row, kind[2]))) {
            throw new Backend.Refusal("400", "数值不正确");
        }
        s.insert(kind[0], "id", row);
        return null;
    }

    /** The user's readings of one kind, newest first. */
    private static List<JsonObject> readings(Store s, String table, String user) {
        List<JsonObject> rows = s.where(table, "ixdavex_id", user);
        rows.sort(Comparator.comparing((JsonObject r) -> Store.text(r, "monitor_datetime")).reversed());
        return rows;
    }

    private static Object page(Store s, String[] kind, Backend.Call call) throws Backend.Refusal {
        String from = call.str("start_datetime");
        String to = call.str("end_datetime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : readings(s, kind[0], call.need("ixdavex_id"))) {
            String t = Store.text(r, "monitor_datetime");
            if ((from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0)) {
                rows.add(r);
            }
        }
        int normal = 0;
        int high = 0;
        int low = 0;
        for (JsonObject r : rows) {
            Integer band = band(r, kind, call);
            if (band == null) {
                continue;
            } else if (band > 0) {
                high++;
            } else if (band < 0) {
                low++;
            } else {
                normal++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("totel_count", String.valueOf(rows.size()));
        answer.addProperty("normal_count", String.valueOf(normal));
        answer.addProperty("high_count", String.valueOf(high));
        answer.addProperty("low_count", String.valueOf(low));
        answer.add("list", Store.array(Store.page(rows, call.integer("page_number", 1), call.integer("page_count", 10))));
        return answer;
    }

    /**
     * 1 above, -1 below, 0 within the normal range sent (max_value/min_value; for blood pressure the
     * diastolic range is max_value1/min_value1, for blood sugar that range applies to non-fasting
     * readings; weight is judged by its BMI); null when the judged value is missing.
     */
    private static Integer band(JsonObject r, String[] kind, Backend.Call call) {
        String suffix = "BloodSugar".equals(kind[1]) && !"1".equals(Store.text(r, "type")) ? "1" : "";
        String judged = "Weight".equals(kind[1]) ? "bmi" : kind[2];
        if (!numeric(Store.text(r, judged))) {
            return null;
        }
        int band = compare(value(r, judged), call.str("max_value" + suffix), call.str("min_value" + suffix));
        if ("BloodPressure".equals(kind[1]) && band <= 0) {
            int dia = compare(value(r, kind[3]), call.str("max_value1"), call.str("min_value1"));
            band = dia > 0 ? 1 : band < 0 ? band : dia;
        }
        return band;
    }

    private static int compare(double v, String max, String min) {
        if (max != null && !max.trim().isEmpty() && v > Double.parseDouble(max)) {
            return 1;
        }
        return min != null && !min.trim().isEmpty() && v < Double.parseDouble(min) ? -1 : 0;
    }

    private static double value(JsonObject r, String field) {
        return Double.parseDouble(Store.text(r, field));
    }

    private static boolean numeric(String v) {
        try {
            Double.parseDouble(v);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The latest reading of each of the last count days ("day", date yyyy-MM-dd) or months ("month",
     * date yyyyMM), oldest first. Blood sugar: blood_sugar_type 1 keeps fasting readings, 2 the others.
     */
    private static Object history(Store s, String[] kind, Backend.Call call) throws Backend.Refusal {
        boolean byMonth = "month".equals(call.need("type"));
        int count = call.integer("count", 7);
        Calendar first = Calendar.getInstance();
        first.add(byMonth ? Calendar.MONTH : Calendar.DAY_OF_MONTH, 1 - count);
        SimpleDateFormat key = new SimpleDateFormat(byMonth ? "yyyyMM" : "yyyy-MM-dd", Locale.CHINA);
        String since = key.format(first.getTime());
        int sugarType = call.integer("blood_sugar_type", 0);
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject r : readings(s, kind[0], call.need("ixdavex_id"))) {
            String t = Store.text(r, "monitor_datetime");
            String date = byMonth ? t.substring(0, 4) + t.substring(5, 7) : t.substring(0, 10);
            boolean fasting = "1".equals(Store.text(r, "type"));
            if (date.compareTo(since) >= 0 && !latest.containsKey(date)
                    && (sugarType == 0 || (sugarType == 1) == fasting)) {
                JsonObject point = Store.without(r, "id", "ixdavex_id", "monitor_datetime", "input_type");
                point.addProperty("date", date);
                latest.put(date, point);
            }
        }
        List<JsonObject> points = new ArrayList<>(latest.values());
        points.sort(Comparator.comparing((JsonObject p) -> Store.text(p, "date")));
        return Store.array(points);
    }
}

// Part of the backend stand-in: the patient's prescriptions and the drugstores near a point (the app's
// PrescriptionTask). A chosen drugstore is kept on the prescription and shows in its detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PrescriptionApi {
    /** Order states in which the patient may still choose where to collect the drugs. */
    private static final List<String> OPEN = Arrays.asList("有效", "未取药", "未选店");

    private PrescriptionApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/queryAppPrescriptionList", call -> {
            String phone = call.need("patientPhoneNo");
            if (!phone.equals(Store.text(call.account(), "phoneNo"))) {
                throw new Backend.Refusal("403", "无权查看该手机号的处方");
            }
            List<JsonObject> mine = s.where("prescriptions", "patientPhoneNo", phone);
            mine.sort(Comparator.comparing((JsonObject p) -> Store.text(p, "createDatetime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Store.page(mine, call.integer("currentPage", 1), call.integer("pageSize", 20))) {
                JsonObject row = Store.without(p, "prescriptionDrugList", "drugstoreId", "patientPhoneNo");
                row.addProperty("id", Store.text(p, "prescriptionId"));
                rows.add(row);
            }
            return rows;
        });
        b.route("/patient/queryAppPrescriptionDetail", call -> {
            JsonObject p = mine(s, call, call.need("prescriptionId"));
            JsonObject detail = Store.without(p, "drugstoreId", "patientPhoneNo");
            JsonArray stores = new JsonArray();
            JsonObject store = s.first("drugstores", "drugstore_id", Store.text(p, "drugstoreId"));
            if (store != null) {
                JsonObject chosen = new JsonObject();
                chosen.addProperty("name", Store.text(store, "drugstore_name"));
                chosen.addProperty("address", Store.text(store, "address"));
                stores.add(chosen);
                detail.addProperty("drugstoreName", Store.text(store, "drugstore_name"));
            }
            detail.add("drugstoreList", stores);
            if ("1".equals(Store.text(p, "isOlympic"))) {
                detail.addProperty("fetchDrugStoreUrl", b.url() + "/sendDrug?prescriptionId=" + Store.text(p, "prescriptionId"));
            }
            return detail;
        });
        b.route("/patient/AddPrescriptionDrugstore", call -> {
            JsonObject p = mine(s, call, call.need("prescription_id"));
            JsonObject store = s.first("drugstores", "drugstore_id", call.need("drugstore_id"));
            if (store == null) {
                throw new Backend.Refusal("404", "药店不存在");
            }
            if (!OPEN.contains(Store.text(p, "orderStatus"))) {
                throw new Backend.Refusal("409", "该处方当前不能选择药店");
            }
            p.addProperty("drugstoreId", Store.text(store, "drugstore_id"));
            if ("未选店".equals(Store.text(p, "orderStatus"))) {
                p.addProperty("orderStatus", "未取药");
            }
            return null;
        });
        b.route("/patient/GetDrugStoreListbyCoordinateBySearchCodePost1", call -> {
            double x = coordinate(call, "x", 180);
            double y = coordinate(call, "y", 90);
            double xSize = Double.parseDouble(orElse(call.str("xsize"), "2"));
            double ySize = Double.parseDouble(orElse(call.str("ysize"), "2"));
            String key = orElse(call.str("searchcode"), "").trim();
            String category = orElse(call.str("drugstore_category"), "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : s.table("drugstores")) {
                double lng = Double.parseDouble(Store.text(d, "longitude"));
                double lat = Double.parseDouble(Store.text(d, "latitude"));
                boolean named = Store.text(d, "drugstore_name").contains(key) || Store.text(d, "address").contains(key);
                if (Math.abs(lng - x) <= xSize && Math.abs(lat - y) <= ySize && named
                        && (category.isEmpty() || category.equals(Store.text(d, "drugstore_category")))) {
                    long metres = Math.round(metres(y, x, lat, lng));
                    JsonObject row = d.deepCopy();
                    row.addProperty("orderdistance", String.valueOf(metres));
                    row.addProperty("distance", metres < 1000 ? metres + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000.0));
                    found.add(row);
                }
            }
            found.sort(Comparator.comparingLong(r -> Long.parseLong(Store.text(r, "orderdistance"))));
            return Store.page(found, call.integer("page", 1), call.integer("page_count", 20));
        });
    }

    /** A prescription of the signed-in patient; another's or an unknown one is refused. */
    private static JsonObject mine(Store s, Backend.Call call, String id) throws Backend.Refusal {
        JsonObject p = s.first("prescriptions", "prescriptionId", id);
        if (p == null || !Store.text(p, "patientPhoneNo").equals(Store.text(call.account(), "phoneNo"))) {
            throw new Backend.Refusal("404", "处方不存在");
        }
        return p;
    }

    private static double coordinate(Backend.Call call, String name, double limit) throws Backend.Refusal {
        try {
            double v = Double.parseDouble(call.need(name).trim());
            if (Math.abs(v) <= limit) {
                return v;
            }
        } catch (NumberFormatException | Backend.Refusal e) {
            // answered below
        }
        throw new Backend.Refusal("400", "无法获取您的位置，请开启定位后重试");
    }

    private static String orElse(String v, String otherwise) {
        return v == null ? otherwise : v;
    }

    /** Great-circle distance between two points in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}

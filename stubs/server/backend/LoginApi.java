// Part of the backend stand-in: sign-in, sign-up, captchas and password endpoints (the app's LoginTask).
package backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

final class LoginApi {
    private static final Random RANDOM = new Random();

    private LoginApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/login", call -> {
            JsonObject a = registered(s, call.need("phoneNo"));
            if (!call.need("userPwd").equalsIgnoreCase(Store.text(a, "userPwd"))) {
                throw new Backend.Refusal("1002", "密码错误");
            }
            a.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return result(a);
        });
        b.route("/patient/refresh", call -> result(call.account()));
        b.route("/patient/logout", call -> {
            JsonObject a = s.first("accounts", "accountId", call.need("accountId"));
            if (a != null) {
                a.remove("token");
            }
            return null;
        });
        b.route("/patient/getCaptcha", call -> {
            registered(s, call.need("phoneNo"));
            return send(s, call.need("phoneNo"));
        });
        b.route("/patient/getRegisterCaptcha", call -> {
            if (s.first("accounts", "phoneNo", call.need("phoneNo")) != null) {
                throw new Backend.Refusal("1003", "该手机号已注册");
            }
            return send(s, call.need("phoneNo"));
        });
        b.route("/patient/checkCaptcha", call -> {
            check(s, call.need("phoneNo"), call.need("captcha")).addProperty("checked", true);
            return null;
        });
        b.route("/patient/register", call -> {
            String phone = call.need("phoneNo");
            check(s, phone, call.need("captcha"));
            if (s.first("accounts", "phoneNo", phone) != null) {
                throw new Backend.Refusal("1003", "该手机号已注册");
            }
            JsonObject a = new JsonObject();
            a.addProperty("phoneNo", phone);
            a.addProperty("areaCode", call.str("areaCode"));
            a.addProperty("userPwd", call.need("userPwd"));
            a.addProperty("inviteCode", call.str("inviteCode"));
            a.addProperty("patientId", s.newId());
            a.addProperty("patientCode", "P" + s.newId());
            a.addProperty("mainUserId", s.newId());
            a.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            return result(s.insert("accounts", "accountId", a));
        });
        b.route("/patient/changePassword", call -> {
            JsonObject a = registered(s, call.need("phoneNo"));
            JsonObject sent = s.lastCaptcha(call.need("phoneNo"));
            if (sent == null || !sent.has("checked")) {
                throw new Backend.Refusal("1005", "请先验证手机号");
            }
            s.remove("captchas", sent);
            a.addProperty("userPwd", call.need("newPassword"));
            return null;
        });
        b.route("/patient/checkedOldMobile", call -> {
            registered(s, call.need("phoneNo"));
            return null;
        });
        b.route("/patient/changePhoneNo", call -> {
            String phone = call.need("newMobile");
            check(s, phone, call.need("captcha"));
            if (s.first("accounts", "phoneNo", phone) != null) {
                throw new Backend.Refusal("1003", "该手机号已注册");
            }
            JsonObject a = s.first("accounts", "accountId", call.need("accountId"));
            if (a == null) {
                throw new Backend.Refusal("1001", "账号不存在");
            }
            a.addProperty("phoneNo", phone);
            return null;
        });
        b.route("/patient/DisablePatient", call -> {
            JsonObject a = registered(s, call.need("phoneNo"));
            check(s, call.need("phoneNo"), call.need("captcha"));
            s.remove("accounts", a);
            return null;
        });
    }

    private static JsonObject registered(Store s, String phone) throws Backend.Refusal {
        JsonObject a = s.first("accounts", "phoneNo", phone);
        if (a == null) {
            throw new Backend.Refusal("1001", "账号不存在");
        }
        return a;
    }

    /** "Sends" a new six-digit captcha: it is kept in the store, where a test reads it. */
    private static Object send(Store s, String phone) {
        JsonObject c = new JsonObject();
        c.addProperty("phoneNo", phone);
        c.addProperty("captcha", String.format("%06d", RANDOM.nextInt(1000000)));
        s.insert("captchas", null, c);
        return null;
    }

    private static JsonObject check(Store s, String phone, String captcha) throws Backend.Refusal {
        JsonObject sent = s.lastCaptcha(phone);
        if (sent == null || !captcha.equals(Store.text(sent, "captcha"))) {
            throw new Backend.Refusal("1004", "验证码错误");
        }
        return sent;
    }

    /** The LoginResult the app keeps: the account without its password. */
    static JsonObject result(JsonObject account) {
        return Store.without(account, "userPwd", "inviteCode");
    }
}

// Part of the backend stand-in: consultations with doctors (the app's MessageTask, the conversation parts of
// ReviewTask, and MyPayTask's order). A conversation joins one patient and one doctor; its messages are stored and
// come back in the history and the conversation list. The consultation fee stays unpaid: no payment service exists
// here to confirm one.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ChatApi {
    private static final byte[] SIG_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private ChatApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/getConversationIdByDocIdAndPatId", call -> {
            JsonObject c = conversation(s, call.need("patientId"), call.need("doctorId"));
            return Store.without(c, "patientId", "doctorId", "payStatus");
        });
        b.route("/patient/sendMsg", call -> {
            send(s, call, call.body, null);
            return null;
        });
        // Pictures, voice and video: the file is kept and its address becomes the message's content.
        b.route("/patient/sendHuanxinPictureMsg", call -> {
            if (call.files.isEmpty() || call.str("msg") == null) {
                throw new Backend.Refusal("400", "缺少文件");
            }
            Backend.Part part = call.files.get(0);
            JsonObject file = new JsonObject();
            file.addProperty("fileName", part.fileName);
            file.addProperty("data", Base64.getEncoder().encodeToString(part.data));
            s.insert("pictures", "fileId", file);
            send(s, call, JsonParser.parseString(call.str("msg")).getAsJsonObject(),
                    b.url() + "/files/" + Store.text(file, "fileId") + "/" + part.fileName);
            return null;
        });
        // One page of a conversation, newest page first, the messages of a page oldest first; timeStamp (ms) asks
        // for messages older than it.
        b.route("/patient/getMyPatientChatDetail", call -> {
            JsonObject c = conversation(s, call.need("patientId"), call.need("doctorId"));
            String before = call.str("timeStamp");
            List<JsonObject> found = s.where("chatMessages", m -> Store.text(c, "conversationId").equals(Store.text(m, "conversationId"))
                    && (DoctorApi.blank(before) || Long.parseLong(Store.text(m, "timeStamp")) < Long.parseLong(before)));
            found.sort(Comparator.comparingLong(m -> -Long.parseLong(Store.text(m, "timeStamp"))));
            List<JsonObject> page = call.page(found);
            page.sort(Comparator.comparingLong(m -> Long.parseLong(Store.text(m, "timeStamp"))));
            page.replaceAll(m -> Store.without(m, "conversationId", "read"));
            return page;
        });
        // A voice message played: its status leaves "1" (not yet played).
        b.route("/patient/readAudioMsg", call -> {
            call.need("type");
            JsonObject m = s.first("chatMessages", "msgId", call.need("messageId"));
            if (m == null) {
                throw new Backend.Refusal("4003", "消息不存在");
            }
            m.addProperty("status", "2");
            return null;
        });
        b.route("/patient/changeDoc2PatChatMsg2Read", call -> {
            String doctor = call.need("senderId"), patient = call.need("receiverId");
            s.where("chatMessages", m -> doctor.equals(Store.text(m, "senderId")) && patient.equals(Store.text(m, "receiverId")))
                    .forEach(m -> m.addProperty("read", "1"));
            return null;
        });
        // The patient's conversations, the latest message first, with unread counts.
        b.route("/patient/getMyDoctorChatList", call -> {
            String patientId = call.need("patientId");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject c : s.where("conversations", "patientId", patientId)) {
                List<JsonObject> msgs = s.where("chatMessages", "conversationId", Store.text(c, "conversationId"));
                if (msgs.isEmpty()) {
                    continue;
                }
                JsonObject last = msgs.stream().max(Comparator.comparingLong(m -> Long.parseLong(Store.text(m, "timeStamp")))).get();
                JsonObject d = DoctorApi.doctor(s, Store.text(c, "doctorId"));
                JsonObject r = new JsonObject();
                for (String f : new String[]{"doctorId", "doctorName", "deptName", "headPic", "mainUserId"}) {
                    r.addProperty(f, Store.text(d, f));
                }
                r.addProperty("content", Store.text(last, "msgContent"));
                r.addProperty("msgType", Store.text(last, "msgType"));
                r.addProperty("sendTime", Store.text(last, "sendTime"));
                r.addProperty("timeStamp", Store.text(last, "timeStamp"));
                r.addProperty("unReadCount", String.valueOf(msgs.stream().filter(m -> patientId.equals(Store.text(m, "receiverId"))
                        && "0".equals(Store.text(m, "read"))).count()));
                rows.add(r);
            }
            rows.sort(Comparator.comparingLong(r -> -Long.parseLong(Store.text(r, "timeStamp"))));
            return call.page(rows);
        });
        // The instant-messaging signature of an account.
        b.route("/patient/getUserSig", call -> digest("HmacSHA256", call.need("userAccount")));
        b.route("/patient/getConversationPayStatus", call -> Store.text(byId(s, call.need("conversationId")), "payStatus"));
        b.route("/patient/authorizedPrescriptions", call -> {
            JsonObject c = byId(s, call.need("conversationId"));
            if (!"1".equals(Store.text(c, "payStatus"))) {
                throw new Backend.Refusal("4005", "请先支付诊费");
            }
            JsonObject a = new JsonObject();
            a.addProperty("conversationId", Store.text(c, "conversationId"));
            a.addProperty("outPatientId", call.need("outPatientId"));
            return s.insert("prescriptionAuthorizations", "authorizationId", a);
        });
        // An unpaid order for the conversation's fee and the signed WeChat pay request for it.
        b.route("/patient/addGoodsOrder", call -> {
            JsonObject c = byId(s, call.need("billId"));
            if (!Store.text(c, "patientId").equals(call.need("patientId")) || !Store.text(c, "doctorId").equals(call.need("doctorId"))
                    || Double.parseDouble(call.need("price")) <= 0) {
                throw new Backend.Refusal("4006", "订单信息有误");
            }
            JsonObject order = Store.without(call.body, "pageInfo");
            order.addProperty("payStatus", "0");
            s.insert("orders", "orderId", order);
            TreeMap<String, String> pay = new TreeMap<>();
            pay.put("appId", "");
            pay.put("partnerId", "merchant");
            pay.put("prepayId", Store.text(order, "orderId"));
            pay.put("packageInfo", "Sign=WXPay");
            pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            pay.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
            // WeChat Pay's own signature for an app payment is the MD5 of the pairs sorted by
            // name, followed by key= and the merchant's API key, written in uppercase hex. Here
            // the text after key= is the random SIG_KEY of this run, which digest adds after the
            // text, and the result comes out in Base64 rather than hex.
            pay.put("sign", digest("MD5", signed.append("key=").toString()));
            JsonObject r = new JsonObject();
            r.add("wxpayResponse", Backend.GSON.toJsonTree(pay));
            return r;
        });
        // A first revisit: no conversation yet with a doctor who takes revisits.
        b.route("/patient/isFirstRevisit", call -> {
            String patientId = call.need("patientId");
            boolean before = s.where("conversations", "patientId", patientId).stream()
                    .anyMatch(c -> "1".equals(Store.text(s.first("doctors", "doctorId", Store.text(c, "doctorId")), "revisit")));
            JsonObject r = new JsonObject();
            r.addProperty("readFlag", before ? "1" : "0");
            return r;
        });
    }

    /** An HMAC (with the server's key) or a digest (of the text and the key), Base64. */
    private static String digest(String algorithm, String text) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            if (algorithm.startsWith("Hmac")) {
                Mac mac = Mac.getInstance(algorithm);
                mac.init(new SecretKeySpec(SIG_KEY, algorithm));
                return Base64.getEncoder().encodeToString(mac.doFinal(data));
            }
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            return Base64.getEncoder().encodeToString(md.digest(SIG_KEY));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The conversation of a patient and a doctor, opened on first use. */
    private static JsonObject conversation(Store s, String patientId, String doctorId) throws Backend.Refusal {
        DoctorApi.patient(s, patientId);
        JsonObject d = DoctorApi.doctor(s, doctorId);
        synchronized (s) {
            JsonObject c = s.where("conversations", r -> patientId.equals(Store.text(r, "patientId"))
                    && doctorId.equals(Store.text(r, "doctorId"))).stream().findFirst().orElse(null);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("conversationId", "cv" + s.newId());
                c.addProperty("patientId", patientId);
                c.addProperty("doctorId", doctorId);
                c.addProperty("isOlympic", Store.text(d, "olympic"));
                c.addProperty("payStatus", "0");
                s.insert("conversations", null, c);
            }
            return c;
        }
    }

    private static JsonObject byId(Store s, String conversationId) throws Backend.Refusal {
        JsonObject c = s.first("conversations", "conversationId", conversationId);
        if (c == null) {
            throw new Backend.Refusal("4004", "会话不存在");
        }
        return c;
    }

    /** Stores a message the signed-in patient sends to a doctor (MessageModel: from, to, type, content, duration). */
    private static void send(Store s, Backend.Call call, JsonObject model, String fileUrl) throws Backend.Refusal {
        String from = Store.text(model, "from"), to = Store.text(model, "to"), type = Store.text(model, "type");
        if (DoctorApi.blank(from) || DoctorApi.blank(to) || DoctorApi.blank(type)) {
            throw new Backend.Refusal("400", "消息不完整");
        }
        if (!from.equals(Store.text(call.account(), "patientId"))) {
            throw new Backend.Refusal("403", "只能以本人身份发送消息");
        }
        JsonObject c = conversation(s, from, to);
        long now = System.currentTimeMillis();
        JsonObject m = new JsonObject();
        m.addProperty("conversationId", Store.text(c, "conversationId"));
        m.addProperty("senderId", from);
        m.addProperty("receiverId", to);
        m.addProperty("senderHeadPic", Store.text(call.account(), "headPic"));
        m.addProperty("msgType", type);
        m.addProperty("duration", Store.text(model, "duration"));
        m.addProperty("timeStamp", String.valueOf(now));
        m.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        m.addProperty("msgContent", fileUrl != null ? fileUrl : Store.text(model, "content"));
        m.addProperty("status", "3".equals(type) ? "1" : null);
        m.addProperty("read", "1");
        s.insert("chatMessages", "msgId", m);
    }
}

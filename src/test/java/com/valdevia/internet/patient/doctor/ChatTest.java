/*
 * Robolectric tests drive the patient's chat screen against the in-process backend in Net.BACKEND
 * and check both what the screen shows and what the backend stores. Each test signs in the seed
 * patient first and then opens the chat the way a patient does, through chatWith. From there the
 * tests act through the view helpers root, list, message and menu, and poll with Net.until until
 * the asynchronous answers arrive. Outgoing messages are checked with sent(type), which filters
 * the backend's chatMessages by the seed patient's sender id and the message type. Only the pay
 * test registers this instance on the default EventBus, so only there does onPay collect events
 * into payEvents.
 */
package com.valdevia.internet.patient.doctor;

import static com.valdevia.internet.patient.doctor.Patient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.eventbus.ReflashWechatPayEvent;
import com.valdevia.internet.patient.ui.activity.ChatActivity;
import com.valdevia.internet.patient.ui.activity.DrugPlateActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewFillInfoActivity;
import com.valdevia.internet.patient.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import support.Net;
import support.Session;

/** Consulting a doctor in the chat: messages, the prescription request and its fee, the drug template. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test.
     * It only grows while the instance is registered on the EventBus.
     */
    private final List<ReflashWechatPayEvent> payEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Every screen opened below needs a patient session. The resend test calls this again
        // mid-test, after it has stripped the account's token.
        Session.signInSeedPatient();
    }

    /**
     * register(this) in the pay test finds this handler through the annotation. Any
     * ReflashWechatPayEvent posted on the default bus while registered ends up in payEvents.
     */
    @Subscribe
    public void onPay(ReflashWechatPayEvent event) {
        payEvents.add(event);
    }

    /** WeChat's answer to a pay request, as WeChat hands it to the app (only a test pays). */
    private static Intent payAnswer(int errCode) {
        // PayResp.toBundle writes the response fields, including errCode, into this bundle. That
        // bundle then becomes the intent's extras.
        Bundle answer = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.toBundle(answer);
        // Both values are declared once because each appears twice: in its own extra and as an
        // argument of the checksum call.
        String content = "weixin://sendresp?appid=", pkg = "com.tencent.mm";
        // The extras carry the message content, SDK version, package and command type that
        // WXPayEntryActivity reads. The checksum extra is computed from the same content, SDK_INT
        // and package, so changing any of the three means passing the new value in both places.
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg))
                .putExtra("_wxapi_command_type", 5);
    }

    @Test
    public void aWechatPayAnswerIsPostedToTheChat() {
        // The subscriber is registered before any pay answer is started, so a post made while the
        // activity is being created is still caught. The finally block unregisters it, even when
        // an assertion fails, so the default bus does not keep this instance for later tests.
        EventBus.getDefault().register(this);
        try {
            // errCode 0 makes the entry activity finish itself and show the success toast.
            assertTrue(start(WXPayEntryActivity.class, payAnswer(0)).isFinishing());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // errCode -2 produces the cancel toast instead.
            start(WXPayEntryActivity.class, payAnswer(-2));
            assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
            // Two answers were delivered but only one event was recorded, and it is a success. So
            // the cancelled answer posts nothing to the bus.
            assertEquals(1, payEvents.size());
            assertTrue(payEvents.get(0).isIfSuccess());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The chat with a doctor, opened from the doctor's profile as a patient does, its history loaded. */
    private static ChatActivity chatWith(String doctorId) {
        // Opening the chat from the profile, instead of starting ChatActivity directly, lets the
        // profile build the chat intent. The profile is considered loaded once the doctor's name
        // text is non-empty.
        DoctorDetailActivity profile = start(DoctorDetailActivity.class, new Intent().putExtra("doctorId", doctorId));
        Net.until(() -> text(profile, R.id.tv_doctorName).length() > 0);
        profile.findViewById(R.id.btn_consult).performClick();
        ChatActivity chat = next(profile, ChatActivity.class);
        // find returns null while no ListView exists under the decor view yet, so the null check
        // guards the getCount call. The wait ends only after at least one history row has arrived.
        Net.until(() -> list(chat) != null && list(chat).getCount() > 0);
        return chat;
    }

    private static View root(Activity chat) {
        // Searching from the decor view covers the whole window, not just the content layout.
        return chat.getWindow().getDecorView();
    }

    private static ListView list(Activity chat) {
        // Takes the first ListView found in a depth-first walk from the window root.
        return find(root(chat), ListView.class);
    }

    /** The position of the newest message whose content has the text, or -1. */
    private static int message(Activity chat, String text) {
        ListView list = list(chat);
        // Walks from the last position down, so the newest match wins. If the text appears at
        // positions 3 and 17, the result is 17. Rows whose content is null are skipped, not
        // matched.
        for (int i = list.getCount() - 1; i >= 0; i--) {
            ChatMessage m = (ChatMessage) list.getItemAtPosition(i);
            if (m.content != null && m.content.contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void menu(Activity chat, String item) {
        clickText(root(chat), "+");
        // Opening the "+" panel is not checked, but the item click is. A missing menu entry
        // therefore fails here rather than in a later wait.
        assertTrue(clickText(root(chat), item));
    }

    @Test
    public void theChatLoadsItsHistoryAndSendsTextAndAPicture() throws Exception {
        ChatActivity chat = chatWith("2006");
        assertTrue(message(chat, "请拍张照片发给我看看") >= 0);
        // Doctor 2006's seeded conversation is cv2048, and opening the chat makes it the current
        // EaseUI conversation.
        assertEquals("cv2048", EaseUI.getInstance().getCurrentConversationId());

        find(root(chat), EditText.class).setText("已经拍好了，请您看看");
        clickText(root(chat), "发送");
        // Waits until the backend holds a type "1" message from the patient with exactly the typed
        // text.
        Net.until(() -> sent("1").stream().anyMatch(m -> m.get("msgContent").getAsString().equals("已经拍好了，请您看看")));
        // Status 1 is the local message's state after a successful send. The resend test below
        // sees 2 after a failed one.
        Net.until(() -> ((ChatMessage) list(chat).getItemAtPosition(message(chat, "已经拍好了"))).status == 1);

        File photo = new File(chat.getCacheDir(), "rash.jpg");
        // Writes a real 8x8 JPEG into the cache directory, so the picker result points at a
        // readable file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The count of picture messages before sending doubles as the index of the new one. With 0
        // before, the wait expects 1 message and reads index 0.
        int pictures = sent("2").size();
        menu(chat, "图片");
        Intent pickIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
        // Hands the file URI back as a content picker would, answering the GET_CONTENT intent that
        // the picture menu item started.
        shadowOf(chat).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Net.until(() -> sent("2").size() == pictures + 1);
        // The stored content is a URL under the backend's /files/ path, not the local file path.
        // That shows the picture was uploaded and its URL sent.
        assertTrue(sent("2").get(pictures).get("msgContent").getAsString().startsWith(Net.BACKEND.url() + "/files/"));
    }

    @Test
    public void olderMessagesLoadOnAPullAndAFailedMessageCanBeResent() {
        // Seeds a conversation cv7 between patient 101 and doctor 2007 so this test controls its
        // whole history.
        Net.BACKEND.store.insert("conversations", null, JsonParser.parseString(
                "{conversationId:'cv7',patientId:'101',doctorId:'2007'}").getAsJsonObject());
        // Inserts 25 doctor messages with contents 消息A through 消息Y ('A' + 0 to 'A' + 24). Their
        // timestamps rise by one millisecond each, so the order is fixed.
        for (int i = 0; i < 25; i++) {
            Net.BACKEND.store.insert("chatMessages", "msgId", JsonParser.parseString(String.format("{conversationId:'cv7',"
                    + "senderId:'2007',receiverId:'101',msgType:'1',msgContent:'消息%c',timeStamp:'%d'}", 'A' + i, 1700000000000L + i)).getAsJsonObject());
        }
        ChatActivity chat = chatWith("2007");
        ListView list = list(chat);
        // The first load shows 20 of the 25 messages, so the oldest one shown is the sixth, 'A' +
        // 5 = 消息F.
        assertEquals(20, list.getCount());
        assertEquals("消息F", ((ChatMessage) list.getItemAtPosition(0)).content);
        // The pull gesture is sent only after the list has been scrolled to its first row.
        list.setSelection(0);
        Net.until(() -> list.getFirstVisiblePosition() == 0);
        View pull = find(root(chat), EaseChatMessageList.class);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at y 10, then ten moves in 60-pixel steps from 60 to 600, then up at
        // 600. Event times are offset so it reads as one drag lasting 700 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 600, 0));
        // After the pull the five older messages are added, so 消息A becomes position 0 of the 25.
        Net.until(() -> list.getCount() == 25);
        assertEquals("消息A", ((ChatMessage) list.getItemAtPosition(0)).content);

        // Removing account 1's token makes the next send fail on the backend.
        Net.BACKEND.store.first("accounts", "accountId", "1").remove("token");
        find(root(chat), EditText.class).setText("医生您还在吗");
        clickText(root(chat), "发送");
        // The unsent message is appended at position 25 right after the click. It is taken now so
        // the wait watches that same object through the failure and the resend.
        ChatMessage unsent = (ChatMessage) list.getItemAtPosition(25);
        Net.until(() -> unsent.status == 2);
        // Restores a valid session before the resend, so the retry can succeed.
        Session.signInSeedPatient();
        ((EaseChatRow) list.getAdapter().getView(25, null, list)).state.performClick();
        // Tapping the row's state view resends the same message object. Its status moves from 2 to
        // 1, and the backend then holds the text.
        Net.until(() -> unsent.status == 1);
        assertTrue(sent("1").stream().anyMatch(m -> m.get("msgContent").getAsString().equals("医生您还在吗")));
    }

    @Test
    public void aPrescriptionRequestAsksForTheUnpaidFeeAndPaysOnlyThroughWechat() {
        ChatActivity chat = chatWith("2006");
        // The wait accepts only a dialog that has a pay button, so the fee dialog is the one
        // captured.
        menu(chat, "申请开方");
        Net.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnPay) != null);
        Dialog fee = ShadowDialog.getLatestDialog();
        assertTrue(text(fee.findViewById(R.id.text1)).contains("15元"));
        fee.findViewById(R.id.btnPay).performClick();
        // Tapping pay creates an order whose billId is the conversation id. The order's payStatus
        // and the conversation's payStatus both stay "0", because no payment answer has arrived.
        Net.until(() -> !Net.BACKEND.store.where("orders", "billId", "cv2048").isEmpty());
        assertEquals("0", Net.BACKEND.store.where("orders", "billId", "cv2048").get(0).get("payStatus").getAsString());
        assertEquals("0", Net.BACKEND.store.first("conversations", "conversationId", "cv2048").get("payStatus").getAsString());

        // With conversation cv2049 marked paid, the request from doctor 2005's chat ends in the
        // 授权成功 toast.
        Net.BACKEND.store.first("conversations", "conversationId", "cv2049").addProperty("payStatus", "1");
        ChatActivity paid = chatWith("2005");
        menu(paid, "申请开方");
        Net.until(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDrugTemplateIsSentToTheDoctorOnceEveryDrugIsNamed() {
        ChatActivity chat = chatWith("2006");
        menu(chat, "用药模版");
        DrugPlateActivity plate = next(chat, DrugPlateActivity.class);
        plate.findViewById(R.id.btn_add_drug).performClick();
        // A condition that is already true just lets the pending work run once before the drug
        // rows are counted.
        Net.until(() -> true);
        ListView drugs = plate.findViewById(R.id.lv_drug);
        // Two rows after one add means the template screen starts with one empty drug row.
        assertEquals(2, drugs.getAdapter().getCount());
        // Saving while a drug name is empty is refused with a toast, and nothing is sent.
        plate.findViewById(R.id.right_txt).performClick();
        assertEquals("请填写药品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) drugs.getChildAt(0).findViewById(R.id.et_drugName)).setText("阿司匹林肠溶片");
        ((EditText) drugs.getChildAt(1).findViewById(R.id.et_drugName)).setText("硝苯地平缓释片");
        plate.findViewById(R.id.right_txt).performClick();
        Net.until(plate::isFinishing);
        // The sent text numbers each drug, gives it a ×1 quantity and separates the lines with
        // <br>. It must match both the backend record and a message in the list.
        String template = "用药模版<br>1. 阿司匹林肠溶片 ×1<br>2. 硝苯地平缓释片 ×1";
        assertTrue(sent("1").stream().anyMatch(m -> m.get("msgContent").getAsString().equals(template)));
        assertTrue(message(chat, template) >= 0);
    }

    @Test
    public void aConditionInformationBubbleOpensItsForm() {
        ChatActivity chat = chatWith("2006");
        ListView list = list(chat);
        // Finds the newest message with this text, then clicks the bubble of the row view the
        // adapter builds for that position.
        int bubble = message(chat, "填写病情资料");
        ((EaseChatRow) list.getAdapter().getView(bubble, null, list)).bubble.performClick();
        Intent form = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReviewFillInfoActivity.class.getName(), form.getComponent().getClassName());
        // The form is started with the chat's conversation id, cv2048 for doctor 2006.
        assertEquals("cv2048", form.getStringExtra("conversationId"));
    }
}

package com.valdevia.internet.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.eventbus.ReflashWechatPayEvent;
import com.valdevia.internet.patient.ui.activity.DrugPlateActivity;
import com.valdevia.internet.patient.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import support.Net;

/** Consulting a doctor in the chat: messages, the prescription request and its fee, the drug template. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final List<ReflashWechatPayEvent> payEvents = new ArrayList<>();

    @Before
    public void signIn() {
        Patient.signIn();
    }

    @Subscribe
    public void onPay(ReflashWechatPayEvent event) {
        payEvents.add(event);
    }

    /** WeChat's answer to a pay request, as WeChat hands it to the app (only a test pays). */
    private static Intent payAnswer(int errCode) {
        Bundle answer = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=", pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, pkg))
                .putExtra("_wxapi_command_type", 5);
    }

    @Test
    public void aWechatPayAnswerIsPostedToTheChat() {
        EventBus.getDefault().register(this);
        try {
            assertTrue(Patient.start(WXPayEntryActivity.class, payAnswer(0)).isFinishing());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            Patient.start(WXPayEntryActivity.class, payAnswer(-2));
            assertEquals("取消支付!", ShadowToast.getTextOfLatestToast());
            assertEquals(1, payEvents.size());
            assertTrue(payEvents.get(0).isIfSuccess());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theDrugTemplateIsSentToTheDoctorOnceEveryDrugIsNamed() {
        DrugPlateActivity plate = Patient.start(DrugPlateActivity.class,
                new Intent().putExtra("toChatUserid", "2006"));
        plate.findViewById(R.id.btn_add_drug).performClick();
        Net.until(() -> true);
        ListView drugs = plate.findViewById(R.id.lv_drug);
        assertEquals(2, drugs.getAdapter().getCount());
        plate.findViewById(R.id.right_txt).performClick();
        assertEquals("请填写药品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) drugs.getChildAt(0).findViewById(R.id.et_drugName)).setText("阿司匹林肠溶片");
        ((EditText) drugs.getChildAt(0).findViewById(R.id.et_spec)).setText("100mg×30片");
        ((EditText) drugs.getChildAt(1).findViewById(R.id.et_drugName)).setText("硝苯地平缓释片");
        drugs.getChildAt(1).findViewById(R.id.tv_count_jia).performClick();
        plate.findViewById(R.id.right_txt).performClick();
        Net.until(plate::isFinishing);
        String sent = Patient.sent("1").get(Patient.sent("1").size() - 1).get("msgContent").getAsString();
        assertEquals("用药模版<br>1. 阿司匹林肠溶片 100mg×30片 ×1<br>2. 硝苯地平缓释片 ×2", sent);
    }
}

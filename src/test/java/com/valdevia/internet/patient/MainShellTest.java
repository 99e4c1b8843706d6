/*
 * Exercises the main screen after sign-in: switching tabs, the home page lists, the unread badge,
 * the personal-centre rows, cache measuring and clearing, signing out, disabling the account and
 * the version dialog. main() signs in by phone, starts MainActivity and settles the network so the
 * home data has arrived; tab() reports which fragment is visible. Tests read STORE afterwards to
 * see what the screens sent, and the forced-version test removes its row in finally so later tests
 * see the usual version.
 */
package com.valdevia.internet.patient;

import static com.valdevia.internet.patient.Chain.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.regReslib.ui.activity.RegisterRecordActivity;
import com.valdevia.internet.patient.ui.activity.LoginActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivityToTitle;
import com.valdevia.internet.patient.ui.activity.chufang.ChuFangListActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.ui.activity.news.NewsDetailActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.ChangePhoneActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.FeedBackActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.RetrieveGetCodeActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.ui.fragment.DossierWebViewFragment;
import com.valdevia.internet.patient.ui.fragment.MainFragmentV3;
import com.valdevia.internet.patient.ui.fragment.MyWenZhenFragment;
import com.valdevia.internet.patient.ui.fragment.PersonalCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import support.Net;
import support.Session;

/** The main screen: its tabs, the home page, the personal centre and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Before
    public void setUp() {
        reset();
    }

    private static MainActivity main(String phone) {
        // Signs in before starting the screen, then settles so the home page's requests have
        // answered before any assertion.
        Session.signIn(phone);
        MainActivity main = start(MainActivity.class);
        Net.settle();
        return main;
    }

    /** The fragment the main screen shows. */
    private static Class<?> tab(MainActivity main) {
        // Returns the first visible fragment in the manager's order, or null when none is visible.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getClass();
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndTheHomePageShowsAndOpensTheServersBannersDoctorsAndNews() {
        MainActivity main = main(text(account(), "phoneNo"));
        // The clicks visit every tab and end on the home page, which the rest of the test needs.
        Class<?>[] tabs = {MyWenZhenFragment.class, DossierWebViewFragment.class, PersonalCenterFragment.class, MainFragmentV3.class};
        int[] buttons = {R.id.rb_health_circle, R.id.rb_zhenshionline, R.id.rb_more, R.id.rb_main};
        for (int i = 0; i < tabs.length; i++) {
            click(main, buttons[i]);
            assertEquals(tabs[i], tab(main));
        }
        AdapterView<?> doctors = main.findViewById(R.id.grid_horizontal);
        // The doctor grid shows exactly the stored doctors marked recommend "1".
        assertEquals(STORE.where("doctors", "recommend", "1").size(), doctors.getAdapter().getCount());
        doctors.performItemClick(null, 1, 1);
        // The second grid item carries doctor id 2002 to the detail screen.
        assertEquals("2002", started(main, DoctorDetailActivity.class).getStringExtra("doctorId"));
        AdapterView<?> news = main.findViewById(R.id.listview_jiankangzixun);
        assertEquals(5, news.getAdapter().getCount());
        news.performItemClick(null, 0, 0);
        started(main, NewsDetailActivity.class);
        ViewPager banner = main.findViewById(R.id.adgallery);
        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the first banner page opens a titled web screen on a notice URL.
        banner.getChildAt(0).performClick();
        assertTrue(started(main, WebViewActivityToTitle.class).getStringExtra("web_url").startsWith("http://127.0.0.1/notice/"));

        // The unread badge counts the doctors' messages not yet read.
        TextView badge = main.findViewById(R.id.tv_patient_msg);
        JsonObject message = new JsonObject();
        // The message is addressed to the signed-in patient and counts only while its read field
        // is "0".
        message.addProperty("receiverId", UserDao.getPatientId());
        message.addProperty("read", "0");
        STORE.insert("chatMessages", "msgId", message);
        // The count is asked for by calling the activity directly; the badge changes only after
        // the answer settles.
        main.getMessageStatusToOneCount();
        Net.settle();
        assertEquals(View.VISIBLE + " 1", badge.getVisibility() + " " + badge.getText());
        // Marking the message read hides the badge on the next count.
        message.addProperty("read", "1");
        main.getMessageStatusToOneCount();
        Net.settle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void personalCentreRowsOpenTheirScreensAndTheCacheIsMeasuredAndCleared() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk"))) {
            // 300 × 1024 = 307200 bytes; 307200 / 1048576 ≈ 0.293, which the centre shows as
            // 0.29MB.
            out.write(new byte[300 * 1024]);
        }
        MainActivity main = main("13800000001");
        click(main, R.id.rb_more);
        // The personal centre is taken as the second fragment the manager holds once its tab is
        // shown.
        View centre = main.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("0.29MB", shown(centre, R.id.tv_catch_num));
        int[] rows = {R.id.layout_health, R.id.layout_chufang, R.id.layout_yuyue, R.id.layout_change_phone,
                R.id.layout_feedback, R.id.layout_privacy, R.id.iv_icon, R.id.layout_change_password};
        Class<?>[] screens = {WebViewActivity.class, ChuFangListActivity.class, RegisterRecordActivity.class,
                ChangePhoneActivity.class, FeedBackActivity.class, WebViewActivity.class, UserInfoActivity.class,
                RetrieveGetCodeActivity.class};
        Intent opened = null;
        // Each row must start its matching screen; opened keeps the last, the change-password row.
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            opened = started(main, screens[i]);
        }
        // Changing the password opens the code screen with the account's phone number and type 1.
        assertEquals("13800000001 1", opened.getStringExtra("phone_number") + " " + opened.getIntExtra("type", 0));
        click(main, R.id.layout_catch);
        assertTrue(clickText(dialog(), "确定"));
        // Confirming the clear dialog empties the cache, and the size is measured again as 0.00MB.
        assertEquals("0.00MB", shown(centre, R.id.tv_catch_num));
        click(main, R.id.layout_share);
        // Share shows a dialog rather than starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signingOutAsksFirstThenEndsTheSessionAndReturnsToSignIn() {
        JsonObject account = account("patientName", "吴凡", "patientSex", "1", "birthday", "1990-01-01");
        MainActivity main = main(text(account, "phoneNo"));
        click(main, R.id.rb_more);
        click(main, R.id.tv_login_out);
        clickText(dialog(), "确定");
        awaited(main, LoginActivity.class);
        // Both sides end the session: the backend row loses its token and the device's access
        // token becomes the empty string.
        assertFalse(account.has("token"));
        assertEquals("", UserDao.getAccessToken());
    }

    @Test
    public void theAccountIsDisabledOnlyWithTheTextedCode() {
        String phone = text(account("patientName", "郑和", "patientSex", "1", "birthday", "1990-01-01"), "phoneNo");
        MainActivity main = main(phone);
        click(main, R.id.rb_more);
        click(main, R.id.layout_disablePatient);
        View sheet = dialog();
        sheet.findViewById(R.id.btnAgree).performClick();
        // Agreeing with an empty code field only toasts a prompt.
        assertEquals("请输入验证码", toast());
        sheet.findViewById(R.id.btnGetCaptcha).performClick();
        assertEquals("验证码已发送，请短信查收", toast());
        ((TextView) sheet.findViewById(R.id.etCaptcha)).setText(STORE.captcha(phone));
        sheet.findViewById(R.id.btnAgree).performClick();
        awaited(main, LoginActivity.class);
        // With the right code the account row is deleted and the app returns to sign-in.
        assertNull(STORE.first("accounts", "phoneNo", phone));
    }

    @Test
    public void aNewerStoredVersionIsOfferedAndAForcedOneCannotBeDeclined() {
        // The sign-in screen checks the version by itself; the stored version 1.1 gives a dialog
        // that can be declined.
        start(LoginActivity.class);
        Net.settle();
        assertEquals("最新版本：1.1", shown(dialog(), R.id.tv_versioncode));
        assertTrue(dialog().findViewById(R.id.btn_no) != null);
        // Adds a version row for this package with version 2.0 and must_update true; Gson's
        // lenient parsing accepts the unquoted keys and single quotes.
        JsonObject forced = STORE.insert("appVersions", null, com.google.gson.JsonParser.parseString("{packageName:'"
                + getClass().getPackage().getName() + "',build:'9',version:'2.0',must_update:true,url:'/download/patient-2.0.apk'}").getAsJsonObject());
        try {
            MainActivity main = main("13800000001");
            click(main, R.id.rb_more);
            click(main, R.id.layout_version);
            Net.settle();
            assertEquals("最新版本：2.0", shown(dialog(), R.id.tv_versioncode));
            // A forced update has no decline button.
            assertNull(dialog().findViewById(R.id.btn_no));
            dialog().findViewById(R.id.btn_yes).performClick();
            // Accepting opens the APK address, the row's relative url joined to the backend base
            // URL.
            assertEquals(Net.BACKEND.url() + "/download/patient-2.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Removing in finally keeps the forced version from reaching later tests even when an
            // assertion fails.
            STORE.remove("appVersions", forced);
        }
    }
}

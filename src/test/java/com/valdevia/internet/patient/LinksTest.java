/*
 * Follows where the app's links lead: the WebViewClient of the titled web screen, the reminder
 * list, and a JPush notification-opened broadcast. Each test resets the shared data; the web and
 * reminder tests sign in as the seed patient, while the notification test broadcasts first signed
 * out and then signed in to see both outcomes. After each step Net.settle runs queued requests
 * before the next started activity is read from the shadow.
 */
package com.valdevia.internet.patient;

import static com.valdevia.internet.patient.Chain.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.ui.activity.LoginActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.RemindListActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivityToTitle;
import com.valdevia.internet.patient.ui.activity.chufang.ChooseDrugstoreActivity;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.FeedBackActivity;
import com.valdevia.internet.patient.ui.fragment.MyWenZhenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.jpush.android.api.JPushInterface;
import support.Net;
import support.Session;

/** Where the app's links lead: the web page's app schemes, the reminders and an opened push notification. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void webPageHandsEachAppSchemeToItsScreenAndUploadsPicturesItAsksFor() throws Exception {
        Session.signInSeedPatient();
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivityToTitle page = start(WebViewActivityToTitle.class, new Intent(app, WebViewActivityToTitle.class)
                .putExtra("web_title", "服务").putExtra("web_url", "http://127.0.0.1/service.html"));
        WebView web = page.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each row pairs a URL with the expected screen class or, for an ordinary page and a tel:
        // link, the intent action.
        Object[][] links = {{"ixdavex://yijianfankui", FeedBackActivity.class},
                {"ixdavex://OpenSelectDrugStore", ChooseDrugstoreActivity.class},
                {"ixdavex://wodeyisheng", ConsultDoctorListActivity.class},      // the seed patient follows doctors
                {"http://127.0.0.1/report.pdf", Intent.ACTION_VIEW}, {"tel:4001234567", Intent.ACTION_VIEW}};
        for (Object[] link : links) {
            // The client must claim every link by returning true, so none loads in the WebView
            // itself.
            assertTrue(client.shouldOverrideUrlLoading(web, (String) link[0]));
            Net.settle();
            Intent next = shadowOf(page).getNextStartedActivity();
            // Compares class names for screen rows and actions for the others, so one loop covers
            // both kinds.
            assertEquals(link[1] instanceof Class ? ((Class<?>) link[1]).getName() : link[1],
                    link[1] instanceof Class ? next.getComponent().getClassName() : next.getAction());
        }

        // The part after # says what the picture is for; a paper prescription upload is answered
        // by a javascript:up_ok( call.
        client.shouldOverrideUrlLoading(web, "ixdavex://OpenSelectImage#paperpres");   // a prescription first
        Intent pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked("paper.jpg"));
        // Net.until keeps running queued work until the page has been called back with the upload.
        Net.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:up_ok("));

        client.shouldOverrideUrlLoading(web, "yfz://getImage#k1");
        pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked("scan.jpg"));
        Net.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:CallBallImgByIxdavex("));
        // The argument before the key is empty, so the call ends with the picture address, an
        // empty value and k1.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("','','k1')"));

        // Selecting a coupon ends the page with RESULT_OK and the coupon id taken from after #.
        client.shouldOverrideUrlLoading(web, "yfz://selectedCoupon#c9");
        assertEquals(Activity.RESULT_OK + " c9", shadowOf(page).getResultCode() + " "
                + shadowOf(page).getResultIntent().getStringExtra("couponId"));
    }

    @Test
    public void remindersOpenTheirTargetsAndAreMarkedRead() {
        Session.signInSeedPatient();
        RemindListActivity reminders = start(RemindListActivity.class);
        Net.settle();
        ListView list = ((MyPullToRefreshListView) reminders.findViewById(R.id.listview)).getRefreshableView();
        // The adapter builds the first row's view directly, so its title is read without laying
        // out the list.
        assertEquals("检验报告已出", shown(list.getAdapter().getView(0, null, list), R.id.tv_title));
        // Position 0 opens the test-prescription web page and position 1 the doctor list with its
        // doctorlist flag set.
        list.performItemClick(null, 0, 0);
        assertTrue(started(reminders, WebViewActivityToTitle.class).getStringExtra("web_url").endsWith("/jianyanfang/prescription/testprelist"));
        list.performItemClick(null, 1, 1);
        assertTrue(started(reminders, ConsultDoctorListActivity.class).getBooleanExtra("doctorlist", false));
        Net.settle();
        // Opening a reminder marks it read on the backend: item 801 now has status "2".
        assertEquals("2", text(STORE.first("todoItems", "itemId", "801"), "status"));
    }

    @Test
    public void anOpenedNotificationLeadsToSignInOrToTheMainScreenWhichFollowsItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"ixdavex://newest_chat\"}");
        app.sendBroadcast(opened);
        Net.settle();
        // Signed out, the receiver starts the sign-in screen instead of following the link.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Session.signInSeedPatient();
        app.sendBroadcast(opened);
        Net.settle();
        Intent main = shadowOf(app).getNextStartedActivity();
        // The receiver only starts the main screen; it is started here with that intent so its
        // link takes effect.
        MainActivity shown = start(MainActivity.class, main);
        Net.settle();
        // The newest_chat link left the MyWenZhenFragment visible.
        assertTrue(shown.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MyWenZhenFragment && f.isVisible()));

        // Copies the opened intent and replaces only its extra, so the action and category stay
        // the same.
        app.sendBroadcast(new Intent(opened).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"url\":\"http://127.0.0.1/notice/flu.html\",\"note\":\"流感提醒\"}"));
        Net.settle();
        Intent web = started(shown, WebViewActivityToTitle.class);
        // A web link opens the titled page with the note as title and the signed-in account and
        // patient ids plus type=mobile appended as query parameters.
        assertEquals("流感提醒 http://127.0.0.1/notice/flu.html?accountId=1&patientId=101&type=mobile",
                web.getStringExtra("web_title") + " " + web.getStringExtra("web_url"));
    }
}

/*
 * Drives the health-record web tab and the health-archives screens for a patient account made by
 * account() with known fields, using the shared STORE and the support helpers. setUp resets the
 * data, creates the account and signs in by its phone number; record() builds the page address
 * from that account. Net.settle and Net.until run queued network work so answers arrive before
 * screens are checked, and the archives test must settle between creating the screen and showing
 * it.
 */
package com.valdevia.internet.patient;

import static com.valdevia.internet.patient.Chain.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.ui.activity.DossierWebViewActivity;
import com.valdevia.internet.patient.ui.activity.HealthArchivesActivity;
import com.valdevia.internet.patient.ui.activity.HealthNiaojianRecordActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.utils.AndroidForJavaScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;


import backend.Store;
import support.Net;
import support.Session;

/** The health-record web page with its picture bridge, and the health archives with the urine records. */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {
    /**
     * The account created in setUp; its patientId, mainUserId and certificateId tie stored rows to
     * this patient.
     */
    private JsonObject a;

    /** The health-record page of the signed-in patient. */
    private String record() {
        // The name in the path is the patientName set in setUp, so the URL matches only while the
        // two agree.
        return Net.BACKEND.url() + "/bingli/index/login_id/" + text(a, "patientId") + "/user_name/林雪/head/false/type/android/project_id/1";
    }

    @Before
    public void setUp() {
        reset();
        // Fields come as name-value pairs; the certificate id is what the hospital urine tests are
        // later copied onto.
        a = account("patientName", "林雪", "patientSex", "2", "birthday", "1990-1-1", "certificateId", "11010119900101002X");
        Session.signIn(text(a, "phoneNo"));
    }

    @Test
    public void healthRecordTabLoadsThePageAndItsBridgeUploadsAPickedPictureBackToThePage() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_zhenshionline);
        // The shadow of the tab's WebView gives the last loaded URL and the JavaScript interfaces
        // registered on it.
        ShadowWebView page = shadowOf((WebView) main.findViewById(R.id.web_view));
        assertEquals(record(), page.getLastLoadedUrl());

        ((AndroidForJavaScript) page.getJavascriptInterface("MEAP")).chooseImage();
        Net.settle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands back a picked file as the picker's result; the upload then answers the page by
        // loading a javascript: URL.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked("report.jpg"));
        Net.until(() -> page.getLastLoadedUrl().startsWith("javascript:setimg("));
        // The uploaded picture's address lies under the backend's /files/ path.
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:setimg('" + Net.BACKEND.url() + "/files/"));
    }

    @Test
    public void archivesShowTheLatestReadingsOpenTheComponentAndSyncAndListUrineRecords() {
        for (JsonObject u : STORE.where("urineTests", "certificateId", "110101198506120011")) {   // tests at the hospital
            // Each copy drops ixdavex_id and takes the patient's certificate id; once the screen
            // shows, the copies carry the patient's mainUserId.
            STORE.insert("urineTests", null, Store.without(u, "ixdavex_id")).addProperty("certificateId", text(a, "certificateId"));
        }
        JsonObject sugar = new JsonObject();
        // The reading is keyed by the main user id, and type "1" shows as 空腹 in the archives row.
        sugar.addProperty("ixdavex_id", text(a, "mainUserId"));
        sugar.addProperty("monitor_datetime", "2024-03-20 07:00:00");
        sugar.addProperty("blood_sugar", "5.6");
        sugar.addProperty("type", "1");
        STORE.insert("hdcBloodSugar", "id", sugar);
        // The screen starts the health component for the patient, whose answer keeps the patient's id for the component's
        // requests: it is answered before the screen shows and asks for the readings (else they are asked for no one).
        ActivityController<HealthArchivesActivity> shown = Robolectric.buildActivity(HealthArchivesActivity.class).create();
        // Settling between create and the later lifecycle steps lets the component's answer arrive
        // first, as the comment above requires.
        Net.settle();
        HealthArchivesActivity archives = shown.start().postCreate(null).resume().visible().get();
        Net.settle();
        View v = archives.getWindow().getDecorView();
        assertEquals("2024-03-20 空腹 5.6mmol/L", shown(v, R.id.tv_xt_record_date, R.id.tv_xt_record));
        // Showing the screen linked both copied tests to the patient's main user id.
        assertEquals(2, STORE.where("urineTests", "ixdavex_id", text(a, "mainUserId")).size());
        // The urine row is filled only after a pause and resume, which asks for the tests again.
        shown.pause().resume();                                // back on the screen: the synced tests show
        Net.settle();
        assertEquals("2024-03-18 查看尿检结果", shown(v, R.id.tv_niaojian_record_date, R.id.tv_niaojian_record));

        click(archives, R.id.rl_tiwen_record);                 // no reading yet: the component's entry screen
        // Without a temperature reading the row opens a screen of the com.calmelin.component.hdc
        // package rather than a record list.
        assertTrue(shadowOf(archives).getNextStartedActivity().getComponent().getClassName().startsWith("com.calmelin.component.hdc"));
        click(archives, R.id.tv_check);
        DossierWebViewActivity record = next(archives, DossierWebViewActivity.class);
        // The check button opens the same record page URL as the main tab.
        assertEquals(record(), shadowOf((WebView) record.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(archives, R.id.rl_niaojian_record);
        HealthNiaojianRecordActivity urine = next(archives, HealthNiaojianRecordActivity.class);
        Net.settle();
        ListView list = ((MyPullToRefreshListView) urine.findViewById(R.id.plv)).getRefreshableView();
        // The urine list holds exactly the two synced tests.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("检测时间：2024-03-18 08:10:00", shown(list.getAdapter().getView(0, null, list), R.id.tv_date));
    }
}

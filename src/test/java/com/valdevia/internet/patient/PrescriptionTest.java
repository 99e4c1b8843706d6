/*
 * Drives the prescription list, the detail screen of each status, the drugstore chooser and its
 * search, and the token-carrying web page as the seed patient, against a backend started once for
 * the class. Before each test the seed patient is signed in, location and call permissions granted
 * and a last known GPS fix set, which the drugstore screens use for distances and range. Helpers
 * open screens through support.Ui, read adapter rows without laying out the list, and take the
 * next started intent from an activity's shadow so the test can open it in turn.
 */
package com.valdevia.internet.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.valdevia.internet.patient.bean.ChufangBean;
import com.valdevia.internet.patient.bean.DrugStoreInfo;
import com.valdevia.internet.patient.ui.activity.WebViewActivity;
import com.valdevia.internet.patient.ui.activity.chufang.ChooseDrugstoreActivity;
import com.valdevia.internet.patient.ui.activity.chufang.ChuFangListActivity;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityDaiquyao;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityPeisong;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityShixiao;
import com.valdevia.internet.patient.ui.activity.chufang.ChufangInfoActivityYiquyao;
import com.valdevia.internet.patient.ui.activity.search.SearchDrugstoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import support.Net;
import support.Session;

/** Prescriptions and drugstores, driven through the screens against the backend stand-in as the seed patient. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    /**
     * Shared by every test of the class, so rows one test inserts stay for the others; the list
     * test checks before inserting for that reason.
     */
    static final Backend BACKEND = Backend.start();

    @Before
    public void signIn() {
        Net.countNetworkTasks();
        Session.signInSeedPatient();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the screens can read the location and place the pharmacy call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(114.8875);
        here.setLatitude(40.8244);
        // This fix is the origin of the drugstore distances, such as the 296m shown for the
        // nearest store.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static <T extends Activity> T detail(Class<T> screen, String id) {
        // Detail screens take the id as the prescription_id extra, the same extra the list puts on
        // its intents.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("prescription_id", id));
    }

    private static String rowText(ListView lv, int position, int id) {
        // Builds the row's view straight from the adapter with no recycled view, so any row can be
        // read whether or not it is on screen.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** Taps a row, then the confirm button of the dialog it opens. */
    private static void pickAndConfirm(ListView lv, int position) {
        tap(lv, position);
        confirmDialog();
    }

    /**
     * Each call takes one started intent off the shadow's queue, so it must follow the click that
     * started it.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listShowsEachStatusPagesOnAndOpensTheDetailOfItsStatus() throws Exception {
        // Trace: days 10 to 24 give 15 copies, CF3110 to CF3124; with the patient's six seed rows
        // that is 21, one page of 20 plus one.
        for (int i = 10; i < 25; i++) { // older prescriptions, so that the list has a second page
            if (BACKEND.store.first("prescriptions", "prescriptionId", "CF31" + i) == null) {
                // Each copy starts from CF2006, a deep copy so the seed row is left unchanged.
                JsonObject p = BACKEND.store.first("prescriptions", "prescriptionId", "CF2006").deepCopy();
                p.addProperty("prescriptionId", "CF31" + i);
                p.addProperty("createDatetime", "2023-01-" + i + " 08:00:00");
                BACKEND.store.insert("prescriptions", "prescriptionId", p);
            }
        }
        ChuFangListActivity a = open(ChuFangListActivity.class, null);
        ListView lv = list(a, R.id.plv);
        assertEquals(20, lv.getCount());
        Object[][] rows = {{"CF2001", "待取药", ChufangInfoActivityDaiquyao.class}, {"CF2002", "待取药", ChufangInfoActivityDaiquyao.class},
                {"CF2003", "配送中", ChufangInfoActivityPeisong.class}, {"CF2004", "已取药", ChufangInfoActivityYiquyao.class},
                {"CF2005", "已作废", ChufangInfoActivityShixiao.class}, {"CF2006", "已失效", ChufangInfoActivityShixiao.class}};
        for (Object[] row : rows) {
            int pos = 0;
            // Rows are found by id rather than by a fixed position, since their order follows the
            // creation dates.
            while (!row[0].equals(((ChufangBean) lv.getAdapter().getItem(pos)).getId())) {
                pos++;
            }
            assertEquals(row[1], rowText(lv, pos, R.id.tv_chufang_status));
            // Passes the adapter's own item id with the click, as a real tap would.
            lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
            Intent opened = next(a);
            // 待取药, 配送中 and 已取药 each open their own detail class, while 已作废 and 已失效 share the
            // Shixiao screen.
            assertEquals(((Class<?>) row[2]).getName(), opened.getComponent().getClassName());
            assertEquals(row[0], opened.getStringExtra("prescription_id"));
        }

        // pull up at the end of the list: the second page holds the last one; another patient's never shows
        pullUp(a.findViewById(R.id.plv));
        // The extra row is CF3110, dated 2023-01-10, the oldest copy, so the list runs newest
        // first.
        assertEquals(21, lv.getCount());
        assertEquals("CF3110", ((ChufangBean) lv.getAdapter().getItem(20)).getId());
    }

    @Test
    public void detailScreensShowTheirStatusDataDrugsAndDrugstoreAndCallThePharmacy() throws Exception {
        Activity waiting = detail(ChufangInfoActivityDaiquyao.class, "CF2002");
        assertEquals("待取药", text(waiting, R.id.tv_status));
        assertEquals("620417", text(waiting, R.id.tv_quyaoCode));
        // Doctor name and department are separated by two spaces, with the hospital on a new line.
        assertEquals("王强  心内科\n张家口市第一医院", text(waiting, R.id.tv_doctor));
        assertEquals("1种", text(waiting, R.id.tv_drugType));
        assertEquals("88.00元", text(waiting, R.id.tv_price));
        assertEquals("仁和堂药店", rowText(list(waiting, R.id.lv_drugstore), 0, R.id.tv_name));
        // Each detail() call opens a fresh activity, so CF2003 is opened twice for its two fields.
        assertEquals("配送中", text(detail(ChufangInfoActivityPeisong.class, "CF2003"), R.id.tv_status));
        assertEquals("张明", text(detail(ChufangInfoActivityPeisong.class, "CF2003"), R.id.tvShouName));
        Activity voided = detail(ChufangInfoActivityShixiao.class, "CF2005");
        assertEquals("已作废", text(voided, R.id.tv_status));
        assertEquals(View.VISIBLE, voided.findViewById(R.id.ll_zuofei).getVisibility());
        assertEquals("已失效", text(detail(ChufangInfoActivityShixiao.class, "CF2006"), R.id.tv_status));

        Activity collected = detail(ChufangInfoActivityYiquyao.class, "CF2004");
        assertEquals("已取药", text(collected, R.id.tv_status));
        assertEquals("康宁大药房(桥东店)", text(collected, R.id.tv_drugstore));
        assertEquals("共2种", text(collected, R.id.tv_drugnum));
        ListView drugs = list(collected, R.id.lv_drug);
        assertEquals(2, drugs.getCount());
        assertEquals("奥美拉唑肠溶胶囊", rowText(drugs, 0, R.id.tv_drug_name));
        assertEquals("处方量 1盒", rowText(drugs, 0, R.id.tv_drug_amount));

        collected.findViewById(R.id.tv_callphone).performClick();
        // The call button asks first in an alert dialog; the call intent starts only after its
        // confirm button.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
        Intent call = next(collected);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-123-4567", call.getDataString());

        // delivery to the door opens the titled web page of the prescription
        waiting.findViewById(R.id.btnSendDrug).performClick();
        // The send-drug button starts the web screen, which is opened from that intent to read its
        // title and URL.
        WebViewActivity web = open(WebViewActivity.class, next(waiting));
        assertEquals("送药上门", text(web, R.id.top_txt));
        // The prescription id is appended as a query parameter to the backend's sendDrug address.
        assertEquals(BACKEND.url() + "/sendDrug?prescriptionId=CF2002", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void chooseADrugstoreNearbyForAPrescriptionThenTheDetailShowsIt() throws Exception {
        Activity detail = detail(ChufangInfoActivityDaiquyao.class, "CF2001");
        // CF2001 has no drugstore chosen yet, so its drugstore list is empty.
        assertEquals(0, list(detail, R.id.lv_drugstore).getCount());
        // Starts the chooser from the detail screen for CF2001 with request code 7.
        ChooseDrugstoreActivity.startForResult(detail, 7, "", "CF2001");
        ChooseDrugstoreActivity choose = open(ChooseDrugstoreActivity.class, next(detail));
        ListView stores = list(choose, R.id.plv);
        assertEquals(3, stores.getCount()); // the fourth is in another city
        assertEquals("康宁大药房(桥东店)", rowText(stores, 0, R.id.tv_name));
        // Distances are in metres from the GPS fix set before each test.
        assertEquals("距离296m", rowText(stores, 0, R.id.tv_juli));
        assertEquals("百姓大药房(高新区店)", rowText(stores, 2, R.id.tv_name));

        // Confirming the third store saves the choice, toasts success and finishes the chooser
        // with its RESULTCODE.
        pickAndConfirm(stores, 2);
        assertEquals("选择药店成功", ShadowToast.getTextOfLatestToast());
        assertTrue(choose.isFinishing());
        assertEquals(ChooseDrugstoreActivity.RESULTCODE, shadowOf(choose).getResultCode());
        // A new detail screen is opened rather than the old one refreshed, so the store it lists
        // comes back from the backend.
        detail = detail(ChufangInfoActivityDaiquyao.class, "CF2001");
        assertEquals("百姓大药房(高新区店)", rowText(list(detail, R.id.lv_drugstore), 0, R.id.tv_name));
    }

    @Test
    public void searchDrugstoresByKeywordAndPickOne() throws Exception {
        ChooseDrugstoreActivity choose = open(ChooseDrugstoreActivity.class, null);
        choose.findViewById(R.id.tv_search).performClick();
        // The search screen is started for a result; its intent is kept to route the search's
        // answer back to the chooser.
        ShadowActivity.IntentForResult started = shadowOf(choose).getNextStartedActivityForResult();
        SearchDrugstoreActivity search = open(SearchDrugstoreActivity.class, started.intent);
        EditText box = search.findViewById(R.id.edt_search);
        shadowOf(search).setCurrentFocus(box); // the field the user typed into
        ListView found = list(search, R.id.plv);

        box.setText("不存在的药房");
        // The search runs from the keyboard's search action.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Net.settle();
        assertEquals(0, found.getCount());
        // With no match the empty view shows the search empty text.
        assertEquals(search.getString(R.string.empty_view_search), text(search, R.id.empty_layout_data_tv));

        box.setText("康宁");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Net.settle();
        assertEquals(1, found.getCount()); // the other 康宁 is out of range
        assertEquals("张家口市桥东区胜利北路12号", rowText(found, 0, R.id.tv_address));

        pickAndConfirm(found, 0);
        assertEquals(SearchDrugstoreActivity.RESULTCODE, shadowOf(search).getResultCode());
        // Hands the search's result code and intent to the chooser, which passes the picked store
        // on as its own result.
        shadowOf(choose).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(ChooseDrugstoreActivity.RESULTCODE, shadowOf(choose).getResultCode());
        DrugStoreInfo picked = (DrugStoreInfo) shadowOf(choose).getResultIntent().getSerializableExtra("DrugStoreInfo");
        // The picked store travels as a Serializable extra named DrugStoreInfo.
        assertEquals("D1", picked.getdrugstore_id());
    }

    @Test
    public void withoutALocationTheDrugstoreListIsRefused() throws Exception {
        // Clears the GPS fix and the saved latitude and longitude, so no position is available
        // from either source.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        UserDao.setLat("");
        UserDao.setLng("");
        ChooseDrugstoreActivity choose = open(ChooseDrugstoreActivity.class, null);
        // Without a position the chooser toasts, lists no stores and shows its service empty view.
        assertEquals("无法获取您的位置，请开启定位后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(choose, R.id.plv).getCount());
        assertEquals(View.VISIBLE, choose.findViewById(R.id.empty_layout_service).getVisibility());
    }

    @Test
    public void aCollectedPrescriptionKeepsItsDrugstore() throws Exception {
        Activity detail = detail(ChufangInfoActivityYiquyao.class, "CF2004");
        ChooseDrugstoreActivity.startForResult(detail, 7, "", "CF2004");
        ChooseDrugstoreActivity choose = open(ChooseDrugstoreActivity.class, next(detail));
        // Picking a store for the collected CF2004 is refused with a toast, and the chooser stays
        // open.
        pickAndConfirm(list(choose, R.id.plv), 2);
        assertEquals("该处方当前不能选择药店", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
        // Reopened, the collected prescription still shows its original drugstore.
        assertEquals("康宁大药房(桥东店)", text(detail(ChufangInfoActivityYiquyao.class, "CF2004"), R.id.tv_drugstore));
    }

    @Test
    public void anotherPatientsPrescriptionIsNotShown() throws Exception {
        // CF2901 belongs to another patient; the detail toasts 处方不存在 and leaves its fields empty.
        Activity a = detail(ChufangInfoActivityDaiquyao.class, "CF2901");
        assertEquals("处方不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_disease));
    }

    @Test
    public void webPageWithTokenCarriesTheSignedInIds() throws Exception {
        // A bare activity serves as the starting context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the last argument true the URL gains the signed-in ids: patient_id, accountId,
        // patientId, type=mobile and apphtml are added as query parameters.
        WebViewActivity.start(host, "体检数据", BACKEND.url() + "/physical", true);
        WebViewActivity web = open(WebViewActivity.class, next(host));
        assertEquals(BACKEND.url() + "/physical?patient_id=301&accountId=1&patientId=101&type=mobile&apphtml=apphtml",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

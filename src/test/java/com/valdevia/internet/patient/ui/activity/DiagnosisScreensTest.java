/*
 * Runs the diagnosis, condition-information and single-purpose screens of the patient app under
 * Robolectric against a locally started backend. The static block starts that backend, and later
 * calls to Backend.start reach its store and URL. Each test signs the seed patient in and opens a
 * screen from an explicit intent. It then follows the app's own navigation by taking the next
 * started intent off the current screen and opening that. Lists are checked through texts, which
 * inflates every adapter row and gathers its TextViews. Web screens are checked through the shadow
 * WebView's last loaded URL and its WebViewClient.
 */
package com.valdevia.internet.patient.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.BindTypesBean;
import com.valdevia.internet.patient.bean.BodyPartBean;
import com.valdevia.internet.patient.ui.activity.review.ReviewFillInfoActivity;
import com.valdevia.internet.patient.ui.fragment.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import support.Net;
import support.Session;

/** Self-diagnosis, condition information and the stand-alone screens, driven against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisScreensTest {
    static {
        // A static initializer runs when the class loads, so the backend is up before the first
        // @Before.
        Backend.start();
    }

    @Before
    public void signIn() {
        Net.countNetworkTasks();
        Session.signInSeedPatient();
        // The patient-scoped data below and the accountId=1 in the weight-control URLs both depend
        // on the seed patient being user 1.
        assertEquals("1", UserDao.getUserId());
    }

    // ---- self-diagnosis ----

    @Test
    public void bodyPartSymptomDiseasesAndDetail() {
        // Only partId is set; the screen takes the body part from this bean and the sex from the
        // isman extra.
        BodyPartBean head = Backend.GSON.fromJson("{\"partId\":\"1\"}", BodyPartBean.class);
        Intent start = new Intent(app(), AutognosisActivity.class).putExtra("BodyPartBean", head).putExtra("isman", "0");
        AutognosisActivity screen = open(AutognosisActivity.class, start);
        // Opening on part 1 already lists that part's symptoms, without any tap.
        assertEquals(List.of("头痛", "头晕"), texts(screen, R.id.listview_content));

        ListView parts = screen.findViewById(R.id.listview_title);
        tap(parts, 4); // the fifth part of the asset: reproduction, for a woman
        assertEquals(List.of("痛经"), texts(screen, R.id.listview_content));
        ListView symptoms = screen.findViewById(R.id.listview_content);
        tap(symptoms, 0);

        // started takes the intent the tapped row launched, so the next screen gets exactly the
        // extras the app passed.
        AutognosisDiseaseActivity diseases = open(AutognosisDiseaseActivity.class, started(screen, AutognosisDiseaseActivity.class));
        ListView list = list(diseases, R.id.plv);
        assertEquals(List.of("原发性痛经"), texts(list));
        tap(list, 0);

        DiseaseInforActivity detail = open(DiseaseInforActivity.class, started(diseases, DiseaseInforActivity.class));
        List<String> rows = texts(list(detail, R.id.plv));
        // texts flattens the detail rows into twenty strings, headings and values in turn,
        // starting with the name heading, the disease name and the overview heading.
        assertEquals(20, rows.size());
        assertEquals(List.of("疾病名称", "原发性痛经", "疾病概述"), rows.subList(0, 3));
        assertTrue(rows.contains("妇科"));
    }

    @Test
    public void diseaseListAndDetailShowTheirEmptyAndErrorViews() {
        // Symptom S52 has no diseases in the backend, so the list shows its no-data layout.
        AutognosisDiseaseActivity none = open(AutognosisDiseaseActivity.class, new Intent(app(), AutognosisDiseaseActivity.class)
                .putExtra("symptomId", "S52").putExtra("sextype", "0"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout_data).getVisibility());

        // Disease D5 is refused by the backend; its message is toasted and the service-error
        // layout shows instead of the no-data one.
        DiseaseInforActivity refused = open(DiseaseInforActivity.class, new Intent(app(), DiseaseInforActivity.class)
                .putExtra("diseaseId", "D5").putExtra("sextype", "1"));
        assertEquals("疾病不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.empty_layout_service).getVisibility());
    }

    // ---- condition information ----

    @Test
    public void conditionInformationWithPicturesIsSubmittedAndReadBack() throws Exception {
        // The same start intent is reused after submitting, so the second open reads back what the
        // first saved for conversation C-pictures.
        Intent start = new Intent(app(), ReviewFillInfoActivity.class).putExtra("conversationId", "C-pictures");
        ReviewFillInfoActivity form = open(ReviewFillInfoActivity.class, start);
        assertEquals(View.VISIBLE, form.findViewById(R.id.et_info).getVisibility());

        AdapterView<?> grid = form.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0); // the add cell opens the picker
        // The picker is started for a result; its request is taken from the shadow so the reply
        // can be matched to it.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Two picked files arrive as ClipData items, the shape of a multiple-selection result.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(3, grid.getAdapter().getCount()); // two pictures and the add cell

        ((EditText) form.findViewById(R.id.et_info)).setText("发热三天，咳嗽");
        // The counter shows typed length over 500: the seven characters of 发热三天，咳嗽, the full-width
        // comma included, give 7/500.
        assertEquals("7/500", ((TextView) form.findViewById(R.id.tv_textNum)).getText().toString());
        click(form, R.id.submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // Once information exists the screen opens read-only: the editor is gone, the text sits in
        // tv_info and the grid holds only the two pictures, with no add cell.
        ReviewFillInfoActivity read = open(ReviewFillInfoActivity.class, start);
        assertEquals(View.GONE, read.findViewById(R.id.et_info).getVisibility());
        assertEquals("发热三天，咳嗽", ((TextView) read.findViewById(R.id.tv_info)).getText().toString());
        AdapterView<?> pictures = read.findViewById(R.id.gridview);
        assertEquals(2, pictures.getAdapter().getCount());
        // The pictures come back as http addresses from the backend, not as the local files that
        // were picked.
        assertTrue(String.valueOf(pictures.getAdapter().getItem(0)).startsWith("http"));
    }

    @Test
    public void emptyConditionInformationIsNotSent() {
        Intent start = new Intent(app(), ReviewFillInfoActivity.class).putExtra("conversationId", "C-empty");
        ReviewFillInfoActivity form = open(ReviewFillInfoActivity.class, start);
        ((EditText) form.findViewById(R.id.et_info)).setText("   ");
        click(form, R.id.submit);
        // Three spaces count as empty, so the form warns and stays open.
        assertEquals("请填写病情信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A fresh open still shows the editor, so nothing was saved for C-empty.
        assertEquals(View.VISIBLE, open(ReviewFillInfoActivity.class, start).findViewById(R.id.et_info).getVisibility());
    }

    // ---- announcements, bind types, scanned text, payment page ----

    @Test
    public void announcementsLoadPageByPage() {
        // Twenty notices titled 通知1 to 通知20, published one day apart; with the notices the backend
        // already holds, they fill more than one page.
        for (int i = 1; i <= 20; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("title", "通知" + i);
            n.addProperty("content", "内容" + i);
            n.addProperty("publishDate", String.format("2025-01-%02d 08:00:00", i));
            Backend.start().store.insert("systemNotices", "noticeId", n);
        }
        AnnouncementListActivity screen = open(AnnouncementListActivity.class, new Intent(app(), AnnouncementListActivity.class));
        ListView list = list(screen, R.id.listview);
        // The first page holds 20 rows, and its first row is a notice the backend already held,
        // not one inserted here.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("系统维护通知", texts(list).get(0));

        pullUp((PullToRefreshListView) screen.findViewById(R.id.listview));
        // Pulling up fetches the next page and appends it, giving 23 rows.
        assertEquals(23, list.getAdapter().getCount());
        // Each row yields two texts, so index 22 * 2 = 44 is the first text of the 23rd row, which
        // is 通知1, the earliest inserted notice.
        assertEquals("通知1", texts(list).get(22 * 2));
    }

    @Test
    public void bindTypePickerReturnsTheChosenType() {
        // Hospital H001 offers two bind types; tapping the second returns it to the caller.
        TypeListActivity picker = open(TypeListActivity.class, new Intent(app(), TypeListActivity.class).putExtra("hospid", "H001"));
        ListView list = list(picker, R.id.plv);
        assertEquals(List.of("身份证", "就诊卡"), texts(list));
        tap(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The choice travels back as a serialized BindTypesBean under the BindTypesBean key.
        BindTypesBean chosen = (BindTypesBean) shadowOf(picker).getResultIntent().getSerializableExtra("BindTypesBean");
        assertEquals("就诊卡", chosen.getTypeName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void scannedTextIsShown() {
        // The url extra is displayed as plain text, unchanged.
        TextViewActivity screen = open(TextViewActivity.class, new Intent(app(), TextViewActivity.class).putExtra("url", "WIFI:S:ward3;;"));
        assertEquals("WIFI:S:ward3;;", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void paymentPageReturnsOkOnlyAfterItsSuccessUrl() {
        String page = Backend.start().url() + "/pay/order/7";
        Intent start = new Intent(app(), AlipayWebActivity.class).putExtra("url", page);
        AlipayWebActivity unpaid = open(AlipayWebActivity.class, start);
        WebView web = unpaid.findViewById(R.id.web_view);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Pressing back before any success page ends the screen with RESULT_CANCELED.
        unpaid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(unpaid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());

        AlipayWebActivity paid = open(AlipayWebActivity.class, start);
        web = paid.findViewById(R.id.web_view);
        // Calling shouldOverrideUrlLoading directly replays the navigation. One pass through the
        // success page is enough: the order page loaded after it does not undo that, and back then
        // returns RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Backend.start().url() + "/pay/paysuccess.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page);   // a page after the success page
        paid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
    }

    // ---- weight control and web pages ----

    @Test
    public void weightControlMenuOpensEachDiaryAndTheWeighing() {
        // Each of the six menu rows must open the no-token web screen on its own page. The query
        // carries the signed-in patient's uid, mobile, name and account id.
        TiZhiKongZhiActivity menu = open(TiZhiKongZhiActivity.class, new Intent(app(), TiZhiKongZhiActivity.class));
        int[] rows = {R.id.ll_yinshi, R.id.ll_yundong, R.id.ll_tizhongriji, R.id.ll_jianzhongganshou, R.id.ll_yiwangriji, R.id.ll_weidu};
        String[] pages = {"yinshi", "yundong", "tizhong", "ganshou", "calendars", "weidu"};
        // After the loop this holds the last row's intent, used below to open one real web screen.
        Intent diary = null;
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            diary = started(menu, WebViewNoTolenActivity.class);
            assertEquals(AppConstants.HOST_JIANYANFANG + "/jianfei/" + pages[i] + "/type/mobile?uid=201&mobile=13800000001"
                    + "&name=张明&accountId=1", diary.getStringExtra("web_url"));
        }
        // Opening the last captured intent checks that the screen loads web_url exactly as given.
        WebView web = open(WebViewNoTolenActivity.class, diary).findViewById(R.id.web_view);
        assertEquals(diary.getStringExtra("web_url"), shadowOf(web).getLastLoadedUrl());

        // The weighing row leaves the web pages and opens the personal info screen of another
        // component.
        click(menu, R.id.ll_tizhongceliang);
        started(menu, PersonalInfoActivity.class);
    }

    @Test
    public void webFragmentLoadsItsUrlAndHandsOnTheTwoSpecialPages() {
        // A bare FragmentActivity hosts the fragment. commitNow attaches it at once, so its
        // WebView can be found on the next lines.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = Backend.start().url() + "/bingli/index";
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WebViewFragment.newFragment(url)).commitNow();
        WebView web = host.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        String prescription = Backend.start().url() + "/prescription/testpredetail/prescriptionId/9";
        // true means the fragment handled the URL itself: a prescription detail page opens in
        // WebViewActivity instead of in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, prescription));
        assertEquals(prescription, started(host, WebViewActivity.class).getStringExtra("web_url"));
        String diet = AppConstants.HOST_JIANYANFANG + "/jianfei/info/id/3";
        // A page under HOST_JIANYANFANG goes to the no-token web screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, diet));
        assertEquals(diet, started(host, WebViewNoTolenActivity.class).getStringExtra("web_url"));
        // Any other page returns false, so this WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "/page2"));
    }

    // ---- helpers ----

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The texts of a list's rows, each row's TextViews in order. */
    private static List<String> texts(AdapterView<?> list) {
        // getView is called with no recycled view, so every row is inflated fresh and rows off
        // screen are included; texts come row by row.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    private static List<String> texts(Activity a, int id) {
        return texts((AdapterView<?>) a.findViewById(id));
    }

    /**
     * Walks depth-first in child order. Any TextView subclass, buttons and edit boxes included,
     * adds its text, while other views that are not groups add nothing.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static File picture(String name) throws Exception {
        // Writes a few fixed bytes into the app's cache directory, replacing any earlier file of
        // that name, so the picker result can carry a real file Uri.
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }
}

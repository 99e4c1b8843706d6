/*
 * Robolectric tests that act as the signed-in seed patient on the profile, account and picker
 * screens, talking to an in-process backend whose store the tests read and sometimes change
 * directly. Before each test, signIn installs the counting executor and signs in, because every
 * open, click and confirmDialog from support.Ui ends in Net.settle, which fails unless counting is
 * on. A test opens a screen, types or taps, and then checks toasts, result intents, UserDao values
 * and backend rows. Tests that remove or change seed rows restore them in finally blocks, so the
 * other tests still see the seed data.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.valdevia.internet.patient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import support.Net;
import support.Session;

/** The profile and account screens, used as a signed-in patient would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * Tests read the backend's store to check what the app sent, and some change it to set up
     * refusals; BACKEND.url() is the base that served files and download links start with.
     */
    static final Backend BACKEND = Backend.start();
    /**
     * The seed patient's number, the same as Session.SEED_PHONE; the feedback and change-phone
     * tests expect the app to send it.
     */
    static final String PHONE = "13800000001";

    @Before
    public void signIn() {
        // This must come before the sign-in and before any settle(): settle() throws unless this
        // counting executor is installed, and Robolectric resets it after each test.
        Net.countNetworkTasks();
        Session.signInSeedPatient();
        // Confirms the sign-in stored account 1, the account whose store row the phone and avatar
        // tests check.
        assertEquals("1", UserDao.getUserId());
    }

    /** Swipes a list row to the left, which shows its menu. */
    static void swipeLeft(ListView list, int index) {
        // getChildAt counts the list's current child views, so the index is a position on screen,
        // which matches the adapter position only while the list is at its top.
        View row = list.getChildAt(index);
        // The drag starts at the row's vertical middle and at 80% of the list's width; on a
        // 1080-pixel list it goes from x 864 to 764 and then 664 over 100 ms.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Runs the work the gesture posted on the main looper before the caller looks for the
        // row's menu.
        Net.settle();
    }

    /** Taps a row's "删除" and confirms. */
    static void delete(ListView list, int index) {
        // findText throws an AssertionError if no view in the row shows this text; confirmDialog
        // then presses the newest dialog's confirm button and waits for the delete request.
        findText(list.getChildAt(index), "删除").performClick();
        confirmDialog();
    }

    static File picture() throws Exception {
        // The temp PNG is a 60 by 40 image left at its zero pixel value (black), used as the
        // picked picture; the tests compare its bytes with what the backend serves.
        File f = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole response body, so the bytes can be compared with the local file.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String rowText(ListView list, int row, int id) {
        // Reads a text view inside the on-screen child at this index, with the same top-of-list
        // rule as swipeLeft.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void allergyHistoryListsAddsAndSwipeDeletes() {
        AllergicHistoryActivity a = open(AllergicHistoryActivity.class, null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView) a.findViewById(R.id.listview))
                .getRefreshableView();
        // The seed data gives this patient two allergy records.
        assertEquals(2, list.getAdapter().getCount());

        // Input made only of spaces counts as empty: the screen shows a toast, and no row is
        // added.
        type(a, R.id.et_allergic, "  ");
        click(a, R.id.layout_add);
        assertEquals("请输入过敏史", latestToast());
        assertEquals(2, list.getAdapter().getCount());

        type(a, R.id.et_allergic, "海鲜");
        click(a, R.id.layout_add);
        assertEquals("提交成功", latestToast());
        // The new record becomes row 0, marked "自建" where a doctor's name shows for other records.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("海鲜", rowText(list, 0, R.id.tv_allergic));
        assertEquals("自建", rowText(list, 0, R.id.tv_name));

        swipeLeft(list, 0);
        delete(list, 0);
        assertEquals("删除成功", latestToast());
        assertEquals(2, list.getAdapter().getCount());
        // The delete must reach the backend, not just the list.
        assertTrue(BACKEND.store.where("allergies", "allergic", "海鲜").isEmpty());

        a.findViewById(R.id.back_btn).performClick();
        // Leaving the screen reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void feedbackWithAPictureIsStoredWithItsServedUrl() throws Exception {
        FeedBackActivity a = open(FeedBackActivity.class, null);
        click(a, R.id.btn_submit);
        assertEquals("请输入内容或添加图片", latestToast());

        type(a, R.id.et_content, "挂号页面加载有点慢");
        android.widget.GridView grid = a.findViewById(R.id.gridview);
        // Item 0 of the empty grid opens the content picker.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = picture();
        // Delivers the picked file to the screen as the picker's result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The grid now holds the picked file's path as item 0.
        assertEquals(png.getPath(), grid.getAdapter().getItem(0));

        click(a, R.id.btn_submit);
        assertEquals("提交成功", latestToast());
        assertTrue(a.isFinishing());
        List<JsonObject> sent = BACKEND.store.table("feedbacks");
        // The last row of the feedbacks table is the one this submit added.
        JsonObject fb = sent.get(sent.size() - 1);
        assertEquals("挂号页面加载有点慢", fb.get("messageContent").getAsString());
        assertEquals(PHONE, fb.get("phoneNo").getAsString());
        JsonArray files = fb.getAsJsonArray("listFile");
        assertEquals(1, files.size());
        // The bytes served at the stored fileUrl equal the picked file's bytes, so the upload sent
        // the file unchanged.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(png.toPath()),
                fetch(files.get(0).getAsJsonObject().get("fileUrl").getAsString())));
    }

    @Test
    public void changePhoneVerifiesTheOldNumberThenBindsTheNewOne() {
        String newPhone = "13900000009";
        JsonObject account = BACKEND.store.first("accounts", "accountId", "1");
        try {
            ChangePhoneActivity a = open(ChangePhoneActivity.class, null);
            assertEquals(PHONE, ((TextView) a.findViewById(R.id.et_phone)).getText().toString());
            click(a, R.id.btn_get_code);
            assertEquals("验证码已发送，请短信查收", latestToast());
            String code = BACKEND.store.captcha(PHONE);
            // Chooses a code that differs from the real one: "111111" if the real code is
            // "000000", otherwise "000000".
            type(a, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
            click(a, R.id.btn_submit);
            assertEquals("验证码错误", latestToast());
            // A wrong code must not lead to the next step.
            assertNull(shadowOf(a).getNextStartedActivity());

            type(a, R.id.et_captcha, code);
            click(a, R.id.btn_submit);
            // The right code makes the screen start a second ChangePhoneActivity to bind the new
            // number; the same intent later carries that step's result back.
            Intent bind = started(a, ChangePhoneActivity.class);
            ChangePhoneActivity b = open(ChangePhoneActivity.class, bind);
            type(b, R.id.et_phone, newPhone);
            click(b, R.id.btn_get_code);
            type(b, R.id.et_captcha, BACKEND.store.captcha(newPhone));
            click(b, R.id.btn_submit);
            assertEquals("手机号修改成功", latestToast());
            assertTrue(b.isFinishing());
            assertEquals(newPhone, UserDao.getLoginId());
            assertEquals(newPhone, account.get("phoneNo").getAsString());

            // Gives the first screen the bind step's result, as if the second screen had returned
            // to it; the first screen then finishes with RESULT_OK.
            shadowOf(a).receiveResult(bind, Activity.RESULT_OK, shadowOf(b).getResultIntent());
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        } finally {
            account.addProperty("phoneNo", PHONE);
        }
    }

    @Test
    public void idCardFieldIsCheckedBeforeItIsHandedBack() {
        // A plain activity starts ChangeInfoActivity, so the intent it sends can be caught and
        // used to open the screen; 3007 is the request code.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeInfoActivity.startChangeInfo(host, "身份证号", "请输入身份证号", "", 3007);
        ChangeInfoActivity a = open(ChangeInfoActivity.class, started(host, ChangeInfoActivity.class));
        assertEquals("身份证号", ((TextView) a.findViewById(R.id.top_txt)).getText().toString());
        // The ID-card field has its own input, and the general text field is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.et_content).getVisibility());

        type(a, R.id.et_id_card, "110105194912310021");
        click(a, R.id.btn_save);
        // This 18-character number is rejected, and the screen stays open.
        assertEquals("请输入18位有效身份证号码", latestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.et_id_card, "11010519491231002X");
        click(a, R.id.btn_save);
        assertTrue(a.isFinishing());
        assertEquals("11010519491231002X", shadowOf(a).getResultIntent().getStringExtra(ChangeInfoActivity.EXTRA_TEXT));
        // The accepted number is handed back in the result and also kept in the stored user data.
        assertEquals("11010519491231002X", UserDao.getCertificateId());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndKeptInTheProfile() throws Exception {
        UserHeaderPicActivity a = open(UserHeaderPicActivity.class, null);
        click(a, R.id.btn_album);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // After the pick, the screen starts the crop screen with the picked picture.
        Intent crop = started(a, HeadIconCropActivity.class);
        HeadIconCropActivity c = open(HeadIconCropActivity.class, crop);
        // Confirming the crop sets a result whose data is the cropped file's URI.
        click(c, R.id.right_txt);
        Intent cropped = shadowOf(c).getResultIntent();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The upload starts from onActivityResult, outside Ui.click, so this waits for it here.
        Net.settle();

        assertEquals("更新头像成功", latestToast());
        String url = UserDao.getPatientHeadPic();
        assertTrue(url, url.startsWith(BACKEND.url() + "/files/"));
        assertEquals(url, BACKEND.store.first("accounts", "accountId", "1").get("headPic").getAsString());
        // The served avatar bytes equal the cropped file, so what was uploaded is the crop, not
        // the original pick.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(cropped.getData().getPath()).toPath()), fetch(url)));
        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
    @Test
    public void countryCodePickerJumpsByLetterAndFilters() {
        SelectedAreaActivity a = open(SelectedAreaActivity.class, null);
        ListView list = a.findViewById(R.id.listview);
        // The full row count before any filtering, checked again once the search is cleared.
        int all = list.getAdapter().getCount();
        View bar = a.findViewById(R.id.slide_bar);
        // The touch's y of height * 12.5 / 27 falls in the middle of slot 12 of 27 counted from 0;
        // at a height of 540 it is 250, inside the slot from 240 to 260.
        long t = SystemClock.uptimeMillis();
        // "M" is the 13th of the bar's 27 letters.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / 27, 0));
        Net.settle();
        assertEquals("M", ((TextView) a.findViewById(R.id.tv_dialog)).getText().toString());
        // The list jumps so that the first row on screen is the first entry under M.
        assertEquals("美国", rowText(list, 0, R.id.tv_title));

        type(a, R.id.et_search_key, "美");
        // Searching "美" leaves one entry, and clearing the search brings back all of them.
        assertEquals(1, list.getAdapter().getCount());
        type(a, R.id.et_search_key, "");
        assertEquals(all, list.getAdapter().getCount());
        type(a, R.id.et_search_key, "美");
        // Taps position 0 of the filtered list, which is 美国, so the screen returns code "1".
        list.performItemClick(null, 0, 0);
        assertTrue(a.isFinishing());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra(SelectedAreaActivity.EXTRA_AREA_CODE));
    }

    private static ListView pickerList(Activity a) {
        // The picker screens wrap their list in a pull-to-refresh view; the rows live in its inner
        // ListView.
        return ((com.ixdavex.bybaselib.view.MyPullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    private static void pick(Activity a, int position) {
        ListView list = pickerList(a);
        // Passes the adapter's own id for the position, as a real tap does, and the screen must
        // finish once it has handed back the choice.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hospitalDepartmentAndFirstLevelPickersReturnTheChoice() {
        HospitalListActivity h = open(HospitalListActivity.class, null);
        // One row more than the three seed hospitals; a position-1 pick is the first hospital, so
        // position 0 is that extra row.
        assertEquals(1 + 3, pickerList(h).getAdapter().getCount());
        type(h, R.id.et_search_key, "中医");
        ((TextView) h.findViewById(R.id.et_search_key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search starts on the keyboard's search action; this waits for its answer.
        Net.settle();
        assertEquals(1 + 1, pickerList(h).getAdapter().getCount());
        pick(h, 1);
        Intent r = shadowOf(h).getResultIntent();
        assertEquals("h2", r.getStringExtra(HospitalListActivity.EXTRA_HOSPITAL_ID));
        assertEquals("张家口市中医院", r.getStringExtra(HospitalListActivity.EXTRA_HOSPITAL_NAME));

        DepartmentListActivity d = open(DepartmentListActivity.class,
                new Intent().putExtra(DepartmentListActivity.EXTRA_HOSP_ID, "h2"));
        // The "不限" row plus the two departments of hospital h2.
        assertEquals(1 + 2, pickerList(d).getAdapter().getCount());
        findText(pickerList(d), "不限").performClick();
        r = shadowOf(d).getResultIntent();
        // Choosing "不限" returns an empty department id.
        assertEquals("", r.getStringExtra(DepartmentListActivity.EXTRA_DEPARTMENT_ID));
        assertEquals("不限", r.getStringExtra(DepartmentListActivity.EXTRA_DEPARTMENT_NAME));

        DeptListActivityV2 f = open(DeptListActivityV2.class, null);
        assertEquals("不限", ((com.valdevia.internet.patient.bean.DeptBeanV2) pickerList(f).getAdapter().getItem(0)).getDeptName());
        // Position 2 of the first-level list is 外科, after "不限" at 0.
        pick(f, 2);
        r = shadowOf(f).getResultIntent();
        assertEquals("f2", r.getStringExtra(DeptListActivityV2.EXTRA_DEPARTMENT_ID));
        assertEquals("外科", r.getStringExtra(DeptListActivityV2.EXTRA_DEPARTMENT_NAME));
    }

    @Test
    public void cityPickerNeedsAChoiceAndReturnsIt() {
        // Gson's fromJson reads leniently, so the unquoted keys and single quotes in this JSON
        // parse.
        java.util.ArrayList<com.valdevia.internet.patient.bean.SelectCityBean> cities = new com.google.gson.Gson().fromJson(
                "[{cityId:'1307',cityName:'张家口'},{cityId:'1101',cityName:'北京'}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.valdevia.internet.patient.bean.SelectCityBean>>() {
                }.getType());
        // The screen reads its cities from an extra under this literal key.
        SelectCityActivity a = open(SelectCityActivity.class, new Intent().putExtra("List<SelectCityBean>", cities));
        click(a, R.id.btn_selectcity);
        // Submitting with no city chosen is refused with a toast.
        assertEquals("请选择城市", latestToast());
        ListView list = a.findViewById(R.id.list);
        list.getChildAt(1).performClick();
        Net.settle();
        // Tapping row 1 (北京) marks it as chosen.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_true).getVisibility());
        click(a, R.id.btn_selectcity);
        assertTrue(a.isFinishing());
        assertEquals("1101", shadowOf(a).getResultIntent().getStringExtra("cityid"));
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("cityname"));
    }

    @Test
    public void myQrCodeCarriesThePatientsAddress() throws Exception {
        UserBarCodeActivity a = open(UserBarCodeActivity.class, null);
        assertEquals("张明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) a.findViewById(R.id.iv_bar_code)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        // Copies the bitmap's pixels so ZXing can binarize them and decode the QR code.
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), px)));
        // The code must hold the patient address prefix followed by patient 101 and "&from=app".
        assertEquals(com.ixdavex.bybaselib.app.AppConstants.QRCODEURL_PAT + "101&from=app",
                new com.google.zxing.qrcode.QRCodeReader().decode(image).getText());
    }

    @Test
    public void aboutShowsTheVersionAndOffersTheNewerOne() {
        AboutActivity a = open(AboutActivity.class, null);
        assertEquals("易复诊1.0-release", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        click(a, R.id.btn_refresh);
        // Checking for updates opens a dialog that offers version 1.1.
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1", ((TextView) offer.findViewById(R.id.tv_versioncode)).getText().toString());
        offer.findViewById(R.id.btn_yes).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Accepting opens the backend's download link for that version and closes the dialog.
        assertEquals(BACKEND.url() + "/download/patient-1.1.apk", download.getDataString());
        assertFalse(offer.isShowing());
    }
    // Rules and error paths the jobs rest on.

    @Test
    public void aRecordDeletedElsewhereIsRefusedAndTheRowStays() {
        AllergicHistoryActivity a = open(AllergicHistoryActivity.class, null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView) a.findViewById(R.id.listview))
                .getRefreshableView();
        // The record is removed from the store after the screen has already loaded it, so the list
        // still shows it.
        JsonObject gone = BACKEND.store.first("allergies", "allergicId", "501");
        BACKEND.store.remove("allergies", gone);
        try {
            assertEquals("青霉素", rowText(list, 1, R.id.tv_allergic));
            assertEquals("李医生", rowText(list, 1, R.id.tv_name));
            swipeLeft(list, 1);
            delete(list, 1);
            // The server refuses the delete, and the row stays in the list.
            assertEquals("该过敏史不存在", latestToast());
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            // Puts the seed record back under its allergicId for later tests.
            BACKEND.store.insert("allergies", "allergicId", gone);
        }
    }

    @Test
    public void insuranceCardNumberOfFullLengthIsHandedBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The insurance card uses the general text field, and 3008 is its request code.
        ChangeInfoActivity.startChangeInfo(host, "医保卡号", "请输入医保卡号", "", 3008);
        ChangeInfoActivity a = open(ChangeInfoActivity.class, started(host, ChangeInfoActivity.class));
        type(a, R.id.et_content, "123456789012345678");
        click(a, R.id.btn_save);
        assertTrue(a.isFinishing());
        assertEquals("123456789012345678", shadowOf(a).getResultIntent().getStringExtra(ChangeInfoActivity.EXTRA_TEXT));
    }

    @Test
    public void nameFieldDropsSpacesAndWantsARealName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeInfoActivity.startChangeInfo(host, "姓名", "请输入姓名", "", 3001);
        ChangeInfoActivity a = open(ChangeInfoActivity.class, started(host, ChangeInfoActivity.class));
        type(a, R.id.et_content, "张 三");
        // Spaces are removed as the text is set, before saving.
        assertEquals("张三", ((TextView) a.findViewById(R.id.et_content)).getText().toString());
        type(a, R.id.et_content, "张3");
        click(a, R.id.btn_save);
        // A name containing a digit is refused, and the screen stays open.
        assertEquals("请输入真实姓名", latestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRefusedCodeRequestFreesTheButton() {
        // With extra type 1 the screen checks the number it is given; the seed number is already
        // registered.
        ChangePhoneActivity b = open(ChangePhoneActivity.class, new Intent().putExtra("type", 1));
        type(b, R.id.et_phone, PHONE);
        click(b, R.id.btn_get_code);
        assertEquals("该手机号已注册", latestToast());
        // After the refusal the code button shows its idle label again, so another request can be
        // made.
        assertEquals("获取验证码", ((TextView) b.findViewById(R.id.btn_get_code)).getText().toString());
        type(b, R.id.et_phone, "13900000008");
        click(b, R.id.btn_get_code);
        // An unregistered number then gets a code from the same button.
        assertEquals("验证码已发送，请短信查收", latestToast());
    }

    @Test
    public void pickersSayWhyTheyShowNothing() {
        HospitalListActivity h = open(HospitalListActivity.class, null);
        type(h, R.id.et_search_key, "没有这家");
        ((TextView) h.findViewById(R.id.et_search_key)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Net.settle();
        // A search with no match shows its empty-result text in the list.
        assertTrue(findText(h.findViewById(R.id.listview), "抱歉，没有搜索到相关结果").isShown());

        DepartmentListActivity d = open(DepartmentListActivity.class,
                new Intent().putExtra(DepartmentListActivity.EXTRA_HOSP_ID, "h9"));
        // An unknown hospital id brings a toast and the service-error text in the list.
        assertEquals("医院不存在", latestToast());
        assertTrue(findText(d.findViewById(R.id.listview), d.getString(R.string.error_view_service_error)).isShown());
    }
}

/*
 * A Robolectric test walks the online revisit flow from the location screen to the chat. It passes
 * through the department list, the notice page, binding a visit card and the revisit doctor list.
 * Screens that start their successor only after a backend answer are reached with then, which
 * waits for the started intent. Binding a card rewrites the seed account's certificateId on the
 * backend. SEED_ID captures that value when the class loads, and the @After method puts it back
 * after the test.
 */
package com.valdevia.internet.patient.doctor;

import static com.valdevia.internet.patient.doctor.Patient.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.ChatActivity;
import com.valdevia.internet.patient.ui.activity.OlympicLocationActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.DeptListActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewBindActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.review.ReviewNoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Net;
import support.Session;

/** The online revisit: location, department, the notice, the visit card, the revisit doctors and the chat. */
@RunWith(RobolectricTestRunner.class)
public class RevisitTest {
    /**
     * Read once when the class initializes, before any test binds a card, so it holds the seed
     * account's original ID number.
     */
    private static final String SEED_ID = Net.BACKEND.store.first("accounts", "patientId", "101").get("certificateId").getAsString();

    private static <T extends Activity> T then(Activity from, Class<T> type) {
        // The next screen is started only after a backend answer, so waiting for a started intent
        // avoids reading an empty queue.
        Net.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Binding a visit card changes the seed patient's ID number on the server; the other tests expect the seed's. */
    @After
    public void keepTheSeedIdNumber() {
        // Runs even after a failed assertion, so other test classes that share the backend see the
        // seed ID number again.
        Net.BACKEND.store.first("accounts", "patientId", "101").addProperty("certificateId", SEED_ID);
    }

    @Test
    public void aFirstRevisitGoesThroughTheNoticeAndTheVisitCardToAnOnlineDoctor() {
        Session.signInSeedPatient();
        OlympicLocationActivity location = start(OlympicLocationActivity.class, new Intent());
        location.findViewById(R.id.tv_olympic).performClick();
        DeptListActivity departments = then(location, DeptListActivity.class);
        MyPullToRefreshListView depts = departments.findViewById(R.id.listview);
        // Four departments are listed, and picking the first one later shows up as deptId f1 in
        // the chat intent.
        Net.until(() -> rows(depts) == 4);
        pick(depts, 0);

        ReviewNoticeActivity notice = then(departments, ReviewNoticeActivity.class);
        WebView page = notice.findViewById(R.id.web_view);
        // The notice page's link is simulated by calling the page's WebViewClient with the custom
        // scheme URL, which starts the revisit doctor list.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ixdavex://GoReview");
        ReviewDoctorListActivity doctors = next(notice, ReviewDoctorListActivity.class);
        // With no visit card bound yet, the doctor list shows its empty-state view.
        Net.until(() -> doctors.findViewById(R.id.llNodata).isShown());

        doctors.findViewById(R.id.iv_edit).performClick();
        Intent binding = shadowOf(doctors).peekNextStartedActivity();
        ReviewBindActivity bind = next(doctors, ReviewBindActivity.class);
        EditText idCard = bind.findViewById(R.id.et_idcard);
        // A 17-digit number is rejected with a toast. The 18-digit one after it is accepted.
        idCard.setText("11010119850612001");
        bind.findViewById(R.id.button).performClick();
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        idCard.setText("110101198506120012");
        bind.findViewById(R.id.button).performClick();
        Net.until(bind::isFinishing);
        // Only the bind screen's result code is passed back, with no data intent. This result is
        // what makes the list reload.
        shadowOf(doctors).receiveResult(binding, shadowOf(bind).getResultCode(), null);
        MyPullToRefreshListView list = doctors.findViewById(R.id.listview);
        // After binding, 3 revisit doctors are listed. The second one is offline and only gets a
        // toast.
        Net.until(() -> rows(list) == 3);
        pick(list, 1);
        assertEquals("医生离线，暂不可发起咨询", ShadowToast.getTextOfLatestToast());

        pick(list, 0);
        Intent chat = shadowOf(doctors).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("userId"));
        // The chat intent carries the first department's id and isOlympic "1" along with doctor
        // 2001's userId.
        assertEquals("f1", chat.getStringExtra("deptId"));
        assertEquals("1", chat.getStringExtra("isOlympic"));
        // The backend account now holds the bound number until the @After method restores the seed
        // value.
        assertEquals("110101198506120012", Net.BACKEND.store.first("accounts", "patientId", "101").get("certificateId").getAsString());
    }
}

/*
 * Robolectric tests drive the consultation entry screens against the in-process backend: the
 * hot-department hub, the conversations and followed-doctors tabs, and the scan button. Each test
 * signs in the seed patient first. The scan helper routes a code through the real CaptureActivity
 * and feeds that activity's result back to the screen that started it, just as the system would.
 * Assertions then read the intent the screen starts next, or the toasts it shows.
 */
package com.valdevia.internet.patient.doctor;

import static com.valdevia.internet.patient.doctor.Patient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.ChatActivity;
import com.valdevia.internet.patient.ui.activity.TextViewActivity;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorActivityV2;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DeptForDoctorSearchActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.zbar.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Net;
import support.Session;
import zbar.ScanCamera;

/** The consultation hubs: hot departments, my conversations and doctors, and scanning a doctor's code. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    @Before
    public void setUp() {
        Session.signInSeedPatient();
    }

    /** Scans a code from a screen's scan button and hands the result back to it. */
    private static void scan(Activity screen, String code) {
        screen.findViewById(R.id.right_img).performClick();
        // peek leaves the capture intent queued for next to launch, while keeping a reference that
        // receiveResult needs later.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        CaptureActivity camera = next(screen, CaptureActivity.class);
        assertTrue(ScanCamera.deliver(code));
        // The capture screen finishes itself once it has taken a code. Its result code and intent
        // are then handed back to the starting screen.
        assertTrue(camera.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    @Test
    public void theConsultHubShowsTheHotDepartmentsAndOpensTheirDoctors() {
        ConsultDoctorActivityV2 hub = start(ConsultDoctorActivityV2.class, new Intent());
        // Waiting on the second label alone is enough, because all three hot departments arrive in
        // the same answer.
        Net.until(() -> "外科".equals(text(hub, R.id.tv_dept2)));
        assertEquals("内科", text(hub, R.id.tv_dept1));
        assertEquals("儿科", text(hub, R.id.tv_dept3));
        hub.findViewById(R.id.tv_dept1).performClick();
        Intent doctors = shadowOf(hub).getNextStartedActivity();
        assertEquals(DeptForDoctorSearchActivity.class.getName(), doctors.getComponent().getClassName());
        // The first hot department opens the department doctor search with its officeId, f1.
        assertEquals("f1", doctors.getStringExtra("officeId"));
    }

    @Test
    public void myDoctorsHubListsMyConversationsAndTheDoctorsIFollow() {
        ConsultDoctorListActivity hub = start(ConsultDoctorListActivity.class, new Intent());
        MyPullToRefreshListView chats = hub.findViewById(R.id.viewPager).findViewById(R.id.listview);
        Net.until(() -> rows(chats) >= 2);
        // The two conversations can come back in either order, so the row is chosen by name. If
        // row 0 is not 吴敏, row 1 is used.
        int wu = "吴敏".equals(text(chats, 0, R.id.tv_name)) ? 0 : 1;
        assertEquals("吴敏", text(chats, wu, R.id.tv_name));
        pick(chats, wu);
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation row opens ChatActivity with the doctor's id, 2006, as userId.
        assertEquals("2006", chat.getStringExtra("userId"));

        hub.findViewById(R.id.tv_my_doctor).performClick();
        Net.until(() -> true);
        // The followed-doctors list is the view pager's second child, read directly after
        // switching tabs.
        MyPullToRefreshListView mine = (MyPullToRefreshListView) ((android.view.ViewGroup) hub.findViewById(R.id.viewPager)).getChildAt(1);
        Net.until(() -> rows(mine) == 2);
        // Each row joins the name and the title with three spaces.
        assertEquals("李华   主任医师", text(mine, 0, R.id.tv_doctorname));
        assertEquals("吴敏   副主任医师", text(mine, 1, R.id.tv_doctorname));
    }

    @Test
    public void aScannedDoctorCodeOpensTheDoctorAndOtherTextIsShownAsIs() {
        ConsultDoctorListActivity hub = start(ConsultDoctorListActivity.class, new Intent());
        // The doctor code URL is followed by the id and an extra parameter. Only 2004 reaches the
        // profile intent.
        scan(hub, AppConstants.QRCODEURL_DOC + "2004&from=app");
        Intent doctor = shadowOf(hub).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("2004", doctor.getStringExtra("doctorId"));
        // The second prefix also opens a profile. For the unknown id 9999 the profile itself then
        // shows the doctor-not-found toast.
        scan(hub, AppConstants.URL_QRCODE_DOCTOR + "9999");
        next(hub, DoctorDetailActivity.class);
        Net.until(() -> "医生不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Text matching neither prefix gets the no-doctor toast and is shown unchanged in
        // TextViewActivity.
        scan(hub, "WIFI:S:clinic;;");
        assertEquals("未找到相关医生信息", ShadowToast.getTextOfLatestToast());
        TextViewActivity shown = next(hub, TextViewActivity.class);
        assertEquals("WIFI:S:clinic;;", text(shown, R.id.tv));
    }
}

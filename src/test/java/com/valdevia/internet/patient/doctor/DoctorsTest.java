/*
 * Robolectric tests cover the ways a patient finds a doctor: recommended doctors, precise search,
 * keyword searches, department search and the sorted, title-filtered search. Each test signs in
 * the seed patient first. Results are read through the pull-to-refresh helpers, and listed waits
 * until a list shows exactly the expected number of rows. Filters are changed either through the
 * latest popup window, which popup reads from the application shadow, or by answering a picker
 * that was started for a result. Each filter step then waits for the row count that the seeded
 * backend data gives.
 */
package com.valdevia.internet.patient.doctor;

import static com.valdevia.internet.patient.doctor.Patient.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.activity.ChatActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DeptForDoctorSearchActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorDetailActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorSearchActivity;
import com.valdevia.internet.patient.ui.activity.doctor.DoctorTitleActivity;
import com.valdevia.internet.patient.ui.activity.doctor.TuiJianDoctorListActivity;
import com.valdevia.internet.patient.ui.activity.search.AppointDoctorSearchActivity;
import com.valdevia.internet.patient.ui.activity.search.SearchAllDoctorActivityV2;
import com.valdevia.internet.patient.ui.activity.search.SearchDoctorActivityV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.Net;
import support.Session;

/** Finding a doctor: recommendations, the searches and their filters, and the doctor's profile. */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

    @Before
    public void setUp() {
        Session.signInSeedPatient();
    }

    /**
     * Waits for an exact row count, not a minimum, so a list that was filtered too little or too
     * much fails here.
     */
    private static MyPullToRefreshListView listed(Activity screen, int id, int rows) {
        MyPullToRefreshListView list = screen.findViewById(id);
        Net.until(() -> rows(list) == rows);
        return list;
    }

    private static PopupWindow popup() {
        // City and sort choosers are popup windows. The most recently shown one is the chooser
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aRecommendedDoctorsProfileShowsTheFeeAndOpensTheChat() {
        TuiJianDoctorListActivity recommended = start(TuiJianDoctorListActivity.class, new Intent());
        // The first recommended doctor, 李华, charges 30元 per consultation, and the consult button
        // opens ChatActivity with userId 2001.
        MyPullToRefreshListView list = listed(recommended, R.id.plv, 4);
        pick(list, 0);
        DoctorDetailActivity profile = next(recommended, DoctorDetailActivity.class);
        Net.until(() -> "李华".equals(text(profile, R.id.tv_doctorName)));
        assertEquals("30元/次", text(profile, R.id.tv_tuwen_money));
        profile.findViewById(R.id.btn_consult).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2001", chat.getStringExtra("userId"));

        // The third recommended doctor, 赵强, has the service off: the fee text reads 暂未开通 and the
        // consult button is disabled.
        pick(list, 2);
        DoctorDetailActivity closed = next(recommended, DoctorDetailActivity.class);
        Net.until(() -> "赵强".equals(text(closed, R.id.tv_doctorName)));
        assertEquals("暂未开通", text(closed, R.id.tv_tuwen_money));
        assertFalse(closed.findViewById(R.id.btn_consult).isEnabled());
    }

    @Test
    public void preciseSearchFiltersByAreaHospitalDepartmentAndName() {
        AppointDoctorSearchActivity screen = start(AppointDoctorSearchActivity.class, new Intent());
        // The precise search starts with a single doctor, before any filter is chosen.
        MyPullToRefreshListView list = listed(screen, R.id.listview, 1);
        assertEquals("郑伟   医师", text(list, 0, R.id.tv_doctorname));
        // A department can only be chosen once a hospital has been chosen; until then the screen
        // shows a toast.
        screen.findViewById(R.id.ll_office).performClick();
        assertEquals("请先选择医院", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_city).performClick();
        // The city popup's left button widens the list from 1 row to 7.
        popup().getContentView().findViewById(R.id.btn_left).performClick();
        listed(screen, R.id.listview, 7);
        screen.findViewById(R.id.ll_hospital).performClick();
        // Each filter narrows the list in turn: hospital h1 leaves 3 doctors, and department d1
        // then leaves only 李华.
        answer(screen, new Intent().putExtra("hospital_id", "h1").putExtra("hospital_name", "张家口市第一医院"));
        listed(screen, R.id.listview, 3);
        screen.findViewById(R.id.ll_office).performClick();
        answer(screen, new Intent().putExtra("department_id", "d1").putExtra("department_name", "心内科"));
        assertEquals("李华   主任医师", text(listed(screen, R.id.listview, 1), 0, R.id.tv_doctorname));
        // The keyword 王 matches nobody under these filters, so the empty-result text is shown.
        search(screen.findViewById(R.id.et_search_key), "王");
        Net.until(() -> shows(screen.findViewById(R.id.listview), "没有搜索到相关结果"));
    }

    @Test
    public void quickAndCustomServiceSearchesFindServingDoctorsByKeyword() {
        SearchAllDoctorActivityV2 all = start(SearchAllDoctorActivityV2.class, new Intent());
        // The quick search for 张家口 finds 4 doctors, and the fourth opens the profile of doctor
        // 2005.
        search(all.findViewById(R.id.edt_search), "张家口");
        MyPullToRefreshListView found = listed(all, R.id.plv, 4);
        pick(found, 3);
        assertEquals("2005", shadowOf(all).getNextStartedActivity().getStringExtra("doctorId"));

        SearchDoctorActivityV2 custom = start(SearchDoctorActivityV2.class, new Intent());
        search(custom.findViewById(R.id.edt_search), "张家口");
        // In this list the name and title are separated by four spaces, not three.
        assertEquals("孙丽    主任医师", text(listed(custom, R.id.plv, 2), 1, R.id.tv_doctorname));
    }

    @Test
    public void aDepartmentsDoctorsNarrowByCityAndHospital() {
        start(DeptForDoctorSearchActivity.class, new Intent());
        // Without an officeId the screen shows a toast asking for a department first.
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());

        DeptForDoctorSearchActivity screen = start(DeptForDoctorSearchActivity.class,
                new Intent().putExtra("officeId", "f1").putExtra("officeName", "内科"));
        listed(screen, R.id.plv, 4);
        screen.findViewById(R.id.ll_city).performClick();
        // Confirming the city popup without moving its wheel selects 北京市, where this department
        // has no doctors.
        popup().getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals("北京市", text(screen, R.id.tv_city));
        Net.until(() -> shows(screen.findViewById(R.id.plv), "没有搜索到相关结果"));
        screen.findViewById(R.id.ll_city).performClick();
        // The left button returns the list to the 4 doctors of the department.
        popup().getContentView().findViewById(R.id.btn_left).performClick();
        listed(screen, R.id.plv, 4);
        screen.findViewById(R.id.ll_hospital).performClick();
        // Hospital h2 narrows the department's doctors to 孙丽 alone.
        answer(screen, new Intent().putExtra("hospital_id", "h2").putExtra("hospital_name", "张家口市中医院"));
        assertEquals("孙丽    主任医师", text(listed(screen, R.id.plv, 1), 0, R.id.tv_doctorname));
    }

    @Test
    public void doctorSearchSortsByTitleAndFiltersByAChosenTitle() {
        DoctorSearchActivity screen = start(DoctorSearchActivity.class, new Intent());
        MyPullToRefreshListView list = listed(screen, R.id.listview, 7);
        screen.findViewById(R.id.ll_sort).performClick();
        View sorter = popup().getContentView();
        // Waits until the popup has a measured height before its wheel is dragged.
        Net.until(() -> sorter.getHeight() > 0);
        // Dragging the popup's second child one step and confirming changes the order, so 孙丽 moves
        // to row 1.
        dragWheel(((android.view.ViewGroup) sorter).getChildAt(1), 1);
        clickText(sorter, "确定");
        Net.until(() -> rows(list) == 7 && "孙丽".equals(text(list, 1, R.id.tv_doctorname)));

        screen.findViewById(R.id.ll_title).performClick();
        // Peeked so the intent stays queued for next and can still be passed to receiveResult.
        Intent titles = shadowOf(screen).peekNextStartedActivity();
        DoctorTitleActivity picker = next(screen, DoctorTitleActivity.class);
        // The title picker lists 5 titles, and its second row answers 主任医师.
        pick(listed(picker, R.id.listview, 5), 1);
        shadowOf(screen).receiveResult(titles, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("主任医师", text(screen, R.id.tv_title));
        listed(screen, R.id.listview, 2);
        // Filtering by a title reduces the list to 2 doctors and keeps the chosen title sort
        // label.
        assertEquals("按医生职称排序", text(screen, R.id.tv_sort));
    }
}

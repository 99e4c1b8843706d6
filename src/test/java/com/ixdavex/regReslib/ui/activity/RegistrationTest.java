/*
 * Robolectric tests that drive the registration screens the way a user would, against the Backend
 * started in the static block. Each test builds an activity through support.Ui, taps or clicks its
 * views, and checks what it shows, which activity it starts and with which extras. Before each
 * test the seed patient is signed in, so screens load that patient's visitors and appointments.
 * Because every activity is built on its own, a result one screen returns is handed to the screen
 * that started it with receiveResult, and Net.settle then waits for the reload that result
 * triggers.
 */
package com.ixdavex.regReslib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Ui.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.DeptBean;
import com.ixdavex.regReslib.bean.DoctorListBean;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.bean.RegisterRecordBean;
import com.ixdavex.regReslib.bean.VisitorBean;
import com.ixdavex.yjy.ui.activity.aa.ListaaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import support.Net;
import support.Session;

/** Hospital registration through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    static {
        // A static initializer runs once when the class loads, so the backend is up before any
        // @Before method or test.
        Backend.start();
    }

    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form that the screens' appointment days are
     * compared against.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();
    /**
     * Campus "0" with department "d01" is shared by the doctor list, doctor detail and booking
     * tests.
     */
    private static final RegSelectHospialDeptBean NEIKE = new RegSelectHospialDeptBean("0", "西院区", "d01", "内科");

    @Before
    public void signIn() {
        Net.countNetworkTasks();
        Session.signInSeedPatient();
    }

    /**
     * Reads the adapter position by position, so the result keeps the screen's order and is empty
     * for an empty adapter.
     */
    private static List<Object> rows(ListView view) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            out.add(view.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void homeListsCampusesAndOpensDepartmentsAndMenu() {
        MainVisitActivity home = open(MainVisitActivity.class, null);
        ListView campuses = home.findViewById(R.id.reg_lv);
        // Two campuses are listed; tapping position 1 picks the second, whose id is "1".
        assertEquals(2, campuses.getAdapter().getCount());
        tap(campuses, 1);
        RegSelectHospialDeptBean bean = (RegSelectHospialDeptBean) started(home, DepartmentListActivity.class)
                .getSerializableExtra("RegSelectHospialDeptBean");
        assertEquals("1", bean.getHospId());
        assertEquals("张家口市第一医院（东院区）", bean.getHospName());

        // The right image opens a popup menu; its record entry must start RegisterRecordActivity.
        home.getRightImg().performClick();
        popup().findViewById(R.id.reg_tv_yuyuejilu).performClick();
        started(home, RegisterRecordActivity.class);
    }

    @Test
    public void departmentsOfCampusFilterByTypeAndText() {
        // The department fields are null, so the screen lists every department of campus "0".
        DepartmentListActivity depts = open(DepartmentListActivity.class, new Intent()
                .putExtra("RegSelectHospialDeptBean", new RegSelectHospialDeptBean("0", "西院区", null, null)));
        ListView list = list(depts, R.id.pull_refresh_list);
        // Three departments in all; the professional filter leaves one, and the search text is
        // typed after returning to all types.
        assertEquals(3, list.getAdapter().getCount());
        click(depts, R.id.rb_professional);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("心内科专家门诊", ((DeptBean) list.getAdapter().getItem(0)).getDeptName());
        click(depts, R.id.rb_all);
        ((EditText) depts.findViewById(R.id.et_search)).setText("儿");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);
        Intent doctors = started(depts, DoctorListActivity.class);
        assertEquals("儿科", doctors.getStringExtra("title"));
        assertEquals("d03", ((RegSelectHospialDeptBean) doctors.getSerializableExtra("RegSelectHospialDeptBean")).getDeptId());
    }

    @Test
    public void doctorsOfDepartmentByDoctorAndByDate() {
        DoctorListActivity screen = open(DoctorListActivity.class, new Intent()
                .putExtra("title", "内科").putExtra("RegSelectHospialDeptBean", NEIKE));
        // Fragment 0 is the by-doctor tab and fragment 1 the by-date tab opened below.
        ListView byDoctor = list(screen.menuFragments.get(0).getView(), R.id.reg_mypulllistview);
        List<String> names = new ArrayList<>();
        for (Object d : rows(byDoctor)) {
            names.add(((DoctorListBean) d).getDoctorName());
        }
        // grouped by number source: the two 专家号 doctors, then the 普通号 one
        assertEquals("[王建国, 赵强, 李红]", names.toString());
        tap(byDoctor, 0);
        // The first doctor, 王建国, is r01, and DoctorDetailActivity receives that id under
        // "doctorid".
        assertEquals("r01", started(screen, DoctorDetailActivity.class).getStringExtra("doctorid"));

        // The date tab starts on today, where only 李红 has a session; tapping position 1, tomorrow,
        // adds a second doctor.
        click(screen, R.id.reg_tv_tab_time);
        View byDate = screen.menuFragments.get(1).getView();
        ListView doctors = list(byDate, R.id.reg_mypulllistview);
        assertEquals("李红", ((RegDoctorBean) doctors.getAdapter().getItem(0)).getDoctorName());
        assertEquals(1, doctors.getAdapter().getCount());
        AdapterView<?> week = byDate.findViewById(R.id.reg_gridview);
        tap(week, 1);
        assertEquals(2, doctors.getAdapter().getCount());
        View day = week.getChildAt(1);   // the picked day's highlight covers both its lines
        assertEquals(day.getHeight(), day.findViewById(R.id.reg_iv_bg).getHeight());
        assertTrue(day.findViewById(R.id.reg_tv_day).getBottom() <= day.getHeight());
        // The order of the two doctors on that day is not fixed, so 王建国's row index is looked up
        // first.
        int wang = "王建国".equals(((RegDoctorBean) doctors.getAdapter().getItem(0)).getDoctorName()) ? 0 : 1;
        // getView builds a fresh row for that position; clicking its afternoon button starts
        // booking for tomorrow's afternoon session.
        View row = doctors.getAdapter().getView(wang, null, doctors);
        row.findViewById(R.id.reg_tv_pm).performClick();
        MesScheduleResponseBean pm = (MesScheduleResponseBean) started(screen, AddYYActivity.class)
                .getSerializableExtra("MesScheduleResponseBean");
        assertEquals("下午", pm.getSessionName());
        assertEquals(TOMORROW, pm.getAppointmentDay());
    }

    /** Opens the booking screen from the doctor's schedule: day 0-6, morning or afternoon. */
    private static AddYYActivity booking(String doctorId, int day, boolean afternoon) {
        // Position day in the morning or afternoon grid is a day counted from today: 0 is today
        // and 6 is six days later.
        DoctorDetailActivity detail = open(DoctorDetailActivity.class, new Intent()
                .putExtra("doctorid", doctorId).putExtra("RegSelectHospialDeptBean", NEIKE));
        tap(detail.findViewById(afternoon ? R.id.reg_gv_pm : R.id.reg_gv_am), day);
        // The booking screen is built from the intent the detail screen started, so it gets the
        // same MesScheduleResponseBean extra.
        return open(AddYYActivity.class, started(detail, AddYYActivity.class));
    }

    @Test
    public void doctorScheduleOpensBookingOnlyForASession() {
        DoctorDetailActivity detail = open(DoctorDetailActivity.class, new Intent()
                .putExtra("doctorid", "r01").putExtra("RegSelectHospialDeptBean", NEIKE));
        assertEquals("王建国", text(detail, R.id.reg_tv_name));
        assertEquals("主任医师", text(detail, R.id.reg_tv_zhicheng));
        AdapterView<?> am = detail.findViewById(R.id.reg_gv_am);
        // Seven columns, one per day from today; today has no morning session, so tapping column 0
        // starts nothing.
        assertEquals(7, am.getAdapter().getCount());
        tap(am, 0); // no morning session today
        assertNull(shadowOf(detail).getNextStartedActivity());
        tap(am, 2);
        MesScheduleResponseBean session = (MesScheduleResponseBean) started(detail, AddYYActivity.class)
                .getSerializableExtra("MesScheduleResponseBean");
        // Column 2 maps to today plus two days in the session handed to the booking screen.
        assertEquals(LocalDate.now().plusDays(2).toString(), session.getAppointmentDay());
    }

    /** Books the shown slot for the shown visitor; the appointment's detail opens. */
    private static RegisterDetailActivity submit(AddYYActivity add) {
        // The booking must succeed: the screen finishes, and the detail is opened from the intent
        // it started.
        click(add, R.id.reg_btn_submit);
        assertTrue(add.isFinishing());
        return open(RegisterDetailActivity.class, started(add, RegisterDetailActivity.class));
    }

    @Test
    public void bookingChoosesSlotAndVisitorAndShowsTheAppointment() {
        AddYYActivity add = booking("r01", 1, true);
        // With r01 tomorrow afternoon, the first slot and the seed visitor 张明 are preselected;
        // picking popup row 1 gives the next half hour.
        assertEquals("14:00-14:30", text(add, R.id.reg_tv_shijianduan));
        assertEquals("张明", text(add, R.id.reg_tv_jiuzhenren));
        click(add, R.id.reg_ll_time);
        tap(popup().findViewById(R.id.reg_lv_values), 1);
        assertEquals("14:30-15:00", text(add, R.id.reg_tv_shijianduan));

        click(add, R.id.reg_ll_jiuzhenren);
        Intent pick = started(add, VisitorsActivity.class);
        VisitorsActivity visitors = open(VisitorsActivity.class, pick);
        // Tapping a visitor finishes the picker with a result, which is then delivered to the
        // booking screen by hand.
        tap(visitors.findViewById(R.id.reg_lv), 0);
        assertTrue(visitors.isFinishing());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(visitors).getResultIntent());

        RegisterDetailActivity detail = submit(add);
        assertEquals("王建国", text(detail, R.id.reg_tv_doctorname));
        assertEquals("已预约", text(detail, R.id.reg_tv_status));
        assertTrue(text(detail, R.id.reg_tv_yuyueshijian).startsWith(TOMORROW));
        assertTrue(text(detail, R.id.reg_tv_yuyueshijian).endsWith("14:30-15:00"));
        // A booked appointment shows its cancel button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reg_tv_cancal).getVisibility());
    }

    @Test
    public void bookingKeepsEachSlotWithItsOwnIdsWhenOneComesWithoutThem() {
        // The backend's route map is read through reflection so the original endpoint can be
        // wrapped here and put back afterwards.
        Map<String, Backend.Endpoint> routes = ReflectionHelpers.getField(Net.BACKEND, "routes");
        String path = "/appointment-registration/dockingHospital/getDoctorSchedulePeriod";
        Backend.Endpoint periods = routes.get(path);
        Net.BACKEND.route(path, call -> {
            JsonObject session = (JsonObject) periods.answer(call);
            JsonArray period = new JsonArray();
            // With the id-less time at row 0, row 1 must still select 14:00-14:30 together with
            // that slot's own ids.
            period.add("08:00");   // a time with no ids, ahead of the usual ones
            period.addAll(session.getAsJsonArray("period"));
            session.add("period", period);
            return session;
        });
        try {
            AddYYActivity add = booking("r01", 1, true);
            click(add, R.id.reg_ll_time);
            tap(popup().findViewById(R.id.reg_lv_values), 1);
            assertEquals("14:00-14:30", text(add, R.id.reg_tv_shijianduan));
        } finally {
            // Restored in finally because the backend is static, so a failed assertion would
            // otherwise leave the patched route for later tests.
            Net.BACKEND.route(path, periods);
        }
    }

    @Test
    public void appointmentListShowsBookingAndCancelling() {
        // Books 李红 (r02) tomorrow morning; the record list shows the newest appointment at row 0.
        submit(booking("r02", 1, false));
        RegisterRecordActivity records = open(RegisterRecordActivity.class, null);
        ListView list = list(records, R.id.reg_mypulllistview);
        RegisterRecordBean latest = (RegisterRecordBean) list.getAdapter().getItem(0);
        assertEquals("李红", latest.getDoctorName());
        assertEquals("已预约", latest.getStatus());

        tap(list, 0);
        Intent open = started(records, RegisterDetailActivity.class);
        RegisterDetailActivity detail = open(RegisterDetailActivity.class, open);
        click(detail, R.id.reg_tv_cancal);
        // Confirming the dialog cancels; the detail finishes, and its result code is passed to the
        // list, which reloads.
        confirmDialog();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        shadowOf(records).receiveResult(open, shadowOf(detail).getResultCode(), null);
        Net.settle();
        latest = (RegisterRecordBean) list.getAdapter().getItem(0);
        // Row 0 after the reload is the same appointment the detail was opened with, now
        // cancelled.
        assertEquals(latest.getRegisterNo(), open.getStringExtra("registerNo"));
        assertEquals("已取消", latest.getStatus());
    }

    @Test
    public void bookingIsRefusedForASlotTakenMeanwhile() {
        // Two booking screens for r03, three days ahead in the morning, start on the same slot;
        // the first submit takes it, the second is refused and stays open.
        AddYYActivity first = booking("r03", 3, false);
        AddYYActivity second = booking("r03", 3, false);
        assertEquals(text(first, R.id.reg_tv_shijianduan), text(second, R.id.reg_tv_shijianduan));
        submit(first);
        click(second, R.id.reg_btn_submit);
        assertEquals("该号源已被预约，请选择其他时段", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }

    /**
     * Returns the first visitor with that name, or null when none is listed.
     */
    private static VisitorBean visitor(ListView list, String name) {
        for (Object v : rows(list)) {
            if (name.equals(((VisitorBean) v).getJiuzhenrenName())) {
                return (VisitorBean) v;
            }
        }
        return null;
    }

    /**
     * Only opens the form and types the three fields; the caller presses confirm or submit.
     */
    private static VisitorDetailActivity fill(Intent intent, String name, String phone, String id) {
        VisitorDetailActivity form = open(VisitorDetailActivity.class, intent);
        ((EditText) form.findViewById(R.id.reg_et_name)).setText(name);
        ((EditText) form.findViewById(R.id.reg_et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.reg_et_shenfen)).setText(id);
        return form;
    }

    @Test
    public void visitorsAreListedAddedEditedAndRemoved() {
        VisitorsActivity visitors = open(VisitorsActivity.class, null);
        ListView list = visitors.findViewById(R.id.reg_lv);
        // The floating button opens an empty form; confirm adds the visitor, and the form's result
        // code makes the list reload.
        click(visitors, R.id.reg_fl_btn);
        Intent add = started(visitors, VisitorDetailActivity.class);
        VisitorDetailActivity form = fill(add, "李四", "13800000002", "130702199003070022");
        click(form, R.id.reg_btn_confirm);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        shadowOf(visitors).receiveResult(add, shadowOf(form).getResultCode(), null);
        Net.settle();
        assertEquals("13800000002", visitor(list, "李四").getPhoneNo());

        // The edit control lives in the row view, so the row is built with getView at that
        // visitor's index.
        int row = rows(list).indexOf(visitor(list, "李四"));
        list.getAdapter().getView(row, null, list).findViewById(R.id.reg_tv_edit).performClick();
        Intent edit = started(visitors, VisitorDetailActivity.class);
        form = open(VisitorDetailActivity.class, edit);
        ((EditText) form.findViewById(R.id.reg_et_phone)).setText("13800000003");
        // An edit is saved with the submit button, whereas a new visitor is added with confirm.
        click(form, R.id.reg_btn_submit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(visitors).receiveResult(edit, Activity.RESULT_OK, null);
        Net.settle();
        assertEquals("13800000003", visitor(list, "李四").getPhoneNo());

        // The edit form is still open, and its delete button removes the visitor after the dialog
        // is confirmed.
        click(form, R.id.reg_btn_delete);
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        shadowOf(visitors).receiveResult(edit, Activity.RESULT_OK, null);
        Net.settle();
        assertNull(visitor(list, "李四"));
        assertNotNull(visitor(list, "张明"));
    }

    @Test
    public void visitorFormRefusesBadInput() {
        // One intent serves every case; each loop pass opens a fresh form from it.
        Intent add = new Intent().putExtra("ViewType", 0);
        // The first three rows fail local checks (a one-character name, a short phone number, and
        // an id number that differs from the accepted one only in its last digit); the last row
        // passes them and is refused by the server.
        String[][] cases = {
                {"李", "13800000002", "130702199208150034", "姓名格式不正确"},
                {"王五", "1380000", "130702199208150034", "手机号格式不正确"},
                {"王五", "13800000002", "130702199208150035", "身份证号格式不正确"},
                // the server refuses a visitor already on the list
                {"张明", "13800000001", "110101198506120012", "该就诊人已存在"}};
        for (String[] c : cases) {
            VisitorDetailActivity form = fill(add, c[0], c[1], c[2]);
            click(form, R.id.reg_btn_confirm);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
    }

    @Test
    public void guideShowsItsTwoPagesThenCloses() {
        // Building the guide saves "1" through UserDao; the first tap turns to the second page and
        // the second tap closes it.
        YindaoActivity guide = Robolectric.buildActivity(YindaoActivity.class).setup().get();
        assertEquals("1", UserDao.getRegFristId());
        click(guide, R.id.reg_img);
        assertFalse(guide.isFinishing());
        click(guide, R.id.reg_img);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void listDemoAddsEditsAndRemovesRows() {
        // mDataList is static and may keep rows from earlier runs, so the count n is read before
        // adding.
        ListaaActivity demo = Robolectric.buildActivity(ListaaActivity.class).setup().get();
        ListView list = demo.findViewById(com.ixdavex.yjy.R.id.listview);
        int n = list.getAdapter().getCount();
        demo.findViewById(com.ixdavex.yjy.R.id.add).performClick();
        assertEquals(n + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(n, null, list);
        ((EditText) row.findViewById(com.ixdavex.yjy.R.id.et_man)).setText("3");
        // Typing into the new row's field writes straight into the matching item of mDataList.
        assertEquals("3", ListaaActivity.mDataList.get(n).getMan());
        row.findViewById(com.ixdavex.yjy.R.id.tv_remove).performClick();
        assertEquals(n, list.getAdapter().getCount());
    }
}

/*
 * Exercises the health data component end to end under Robolectric, against one backend shared by
 * the whole class. Each test registers a fresh user in initComponent and waits until ComponentDao
 * reports it. It then seeds readings straight into the backend store with reading() and opens
 * screens through open() or the ComponentHdcApi entry codes, waiting with Net.until for their
 * asynchronous loads. Results are read back from grid tiles, toasts, dialogs, chart data and the
 * rows stored() finds for that user.
 */
package com.calmelin.component.hdc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.calmelin.component.hdc.ui.InputDataActivity;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodglucose.TestBloodGlucoseActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.BloodOxygenMainActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.TestBloodOxygenActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.TestBloodPressureActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioMainActivity;
import com.calmelin.component.hdc.ui.electrocardio.TestEcgActivity;
import com.calmelin.component.hdc.ui.temperature.TemperatureMainActivity;
import com.calmelin.component.hdc.ui.temperature.TestTemperatureActivity;
import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.calmelin.component.hdc.ui.weight.TestWeightActivity;
import com.calmelin.component.hdc.ui.weight.WeightMainActivity;
import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.jalneno.health.module.creative.service.ReceiveService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Backend;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import support.Net;
import support.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthDataComponentTest {
    /**
     * Started once when the class loads and shared by every test; rows from different tests are
     * told apart only by their ixdavex_id.
     */
    private static final Backend BACKEND = Backend.start();
    private String user;
    private Activity host;

    @Before
    public void initComponent() {
        // The nanoTime suffix gives each test its own user, so stored() only ever sees rows
        // written for this test.
        user = "hdc" + System.nanoTime();
        HdcMainTask.initComponent(AppConstants.COMPONENT_APP_ID, user);
        // Registration finishes asynchronously; waiting until ComponentDao holds the new id keeps
        // later requests from the screens on this test's user.
        Net.until(() -> user.equals(ComponentDao.getIxdavexId()));
        // A bare activity used only as the context that starts screens and services; its shadow
        // records each start for the assertions.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void homeShowsTheConfiguredTilesAndOpensEachKind() {
        // Today's temperature and blood pressure fill their tiles, while blood glucose has no
        // reading, so its tile prompts instead. The pressure tile lists diastolic before systolic
        // and shows the stored "128.0" and "82.0" without decimals.
        reading("hdcTemperature", 0, "temperature", 36.8);
        reading("hdcBloodPressure", 0, "systolic_pressure", "128.0", "diastolic_pressure", "82.0");
        HealthDataCollectionMainActivity home = open(new Intent(host, HealthDataCollectionMainActivity.class));
        GridView grid = home.findViewById(R.id.hdc_main_gridview);
        Net.until(() -> grid.getAdapter() != null);
        String[] titles = {"血压", "血糖", "体温", "血氧", "心电", "体重"};
        // Index-aligned with titles and the grid positions; the weight tile at position 5 opens
        // PersonalInfoActivity, not WeightMainActivity.
        Class<?>[] screens = {BloodPressureMainActivity.class, BloodglucoseMainActivity.class, TemperatureMainActivity.class,
                BloodOxygenMainActivity.class, ElectrocardioMainActivity.class, PersonalInfoActivity.class};
        assertEquals("舒张压 82mmHg\n收缩压 128mmHg", tile(grid, 0).getText());
        assertEquals("请先记录血糖", tile(grid, 1).getText());
        assertEquals("体温 36.8°C", tile(grid, 2).getText());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tile(grid, i).getTitle());
            // Clicks position i with no view; each click must start the screen at the same index.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeWithoutConfigPromptsForEachKindNotYetRecorded() {
        // With an empty item list and no toolbox menu the grid is laid out differently: glucose
        // moves to position 2 and temperature to 3. A recorded glucose of 5.6 then shows as the
        // bare "5.6mmol/L".
        ComponentDao.setAppConfigInfo(GsonUtil.fromJson("{\"items\":[]}", QueryAppConfigBean.class));
        ComponentDao.clearToolBoxMenu();
        reading("hdcTemperature", 0, "temperature", 36.8);
        reading("hdcBloodSugar", 0, "blood_sugar", 5.6);
        HealthDataCollectionMainActivity home = open(new Intent(host, HealthDataCollectionMainActivity.class));
        GridView grid = home.findViewById(R.id.hdc_main_gridview);
        Net.until(() -> grid.getAdapter() != null);
        assertEquals("请先记录血压", tile(grid, 0).getText());
        assertEquals("5.6mmol/L", tile(grid, 2).getText());
        assertEquals("体温 36.8°C", tile(grid, 3).getText());
    }

    @Test
    public void apiStartsTheServiceAndOpensTheScreenOfEachCode() {
        // start and stop are checked through the services the host's shadow recorded, both naming
        // ReceiveService.
        ComponentHdcApi.start(host);
        assertEquals(ReceiveService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
        ComponentHdcApi.stop(host);
        assertEquals(ReceiveService.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
        // screens[code - 1] is the screen for entry codes 1 to 13; code 1 opens the home screen
        // and code 13 the personal info form.
        Class<?>[] screens = {HealthDataCollectionMainActivity.class, BloodPressureMainActivity.class, BloodglucoseMainActivity.class,
                TemperatureMainActivity.class, BloodOxygenMainActivity.class, ElectrocardioMainActivity.class, WeightMainActivity.class,
                TestBloodPressureActivity.class, TestBloodGlucoseActivity.class, TestTemperatureActivity.class,
                TestBloodOxygenActivity.class, TestEcgActivity.class, PersonalInfoActivity.class};
        AskDoctorListener listener = () -> { };
        for (int code = 1; code <= 13; code++) {
            ComponentHdcApi.LoadUIAssembly(host, code);
            assertEquals(screens[code - 1].getName(), nextScreen());
            // Code 1 has no listener variant to check. For the other codes the listener variant
            // opens the same screen, except code 13, which goes straight to TestWeightActivity.
            if (code > 1) {
                ComponentHdcApi.LoadUIAssemblyListener(host, code, listener);
                assertEquals(code == 13 ? TestWeightActivity.class.getName() : screens[code - 1].getName(), nextScreen());
            }
        }
        // assertSame shows that the static askDoctor fields hold the very listener that was passed
        // in.
        assertSame(listener, WeightMainActivity.askDoctor);
        assertSame(listener, BloodglucoseMainActivity.askDoctor);
    }

    @Test
    public void manualEntrySubmitsEachKind() {
        // Each kind goes through InputDataActivity with its health_name; the pressure typed as
        // "128" is stored as "128.0".
        submit("bloodPressure", "128", "82");
        assertEquals("128.0", stored("hdcBloodPressure", "systolic_pressure"));
        InputDataActivity sugar = input("bloodGlucose");
        type(sugar, R.id.et_one, "5.6");
        // Clicking the second field opens a picker dialog; choosing 早餐后 is stored as type "3".
        sugar.findViewById(R.id.et_two).performClick();
        clickInDialog("早餐后");
        sugar.findViewById(R.id.tv_submit).performClick();
        Net.until(sugar::isFinishing);
        assertEquals("3", stored("hdcBloodSugar", "type"));
        submit("oxygen", "97", null);
        assertEquals("97", stored("hdcOxygen", "oxygen"));
        submit("temperature", "36.6", null);
        assertEquals("36.6", stored("hdcTemperature", "temperature"));
        InputDataActivity weight = input("weight");
        // Weight has its own fields, et_weight and et_bmi, instead of et_one and et_two, so it is
        // typed and submitted here rather than through submit().
        type(weight, R.id.et_weight, "65.5");
        type(weight, R.id.et_bmi, "22");
        weight.findViewById(R.id.tv_submit).performClick();
        Net.until(weight::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("22", stored("hdcWeight", "bmi"));
    }

    @Test
    public void manualEntryRefusesValuesOutOfRange() {
        // Each row holds a health_name, the first value, the second value or null, and the
        // expected toast. The pressure row is refused because its first value, 80, is not above
        // the second, 120. The weight row's 0 is typed into et_weight.
        Object[][] refused = {{"temperature", "43", null, "您输入的体温值不符合正常范围，请重新输入!"},
                {"bloodPressure", "80", "120", "高压值应该大于低压值，请重新输入!"},
                {"bloodGlucose", "40", "空腹", "您输入的血糖值不符合正常范围，请重新输入!"},
                {"oxygen", "101", null, "您输入的血氧值不符合正常范围，请重新输入!"},
                {"weight", "0", null, "您输入的体重值监测不到，请重新输入"}};
        for (Object[] r : refused) {
            InputDataActivity a = input((String) r[0]);
            type(a, "weight".equals(r[0]) ? R.id.et_weight : R.id.et_one, (String) r[1]);
            if (r[2] != null) {
                type(a, R.id.et_two, (String) r[2]);
            }
            a.findViewById(R.id.tv_submit).performClick();
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
            // A refused entry leaves the form open for correction.
            assertFalse(a.isFinishing());
        }
        assertTrue(BACKEND.store.where("hdcTemperature", "ixdavex_id", user).isEmpty());
    }

    @Test
    public void lowOxygenIsSavedOnlyAfterConfirming() {
        // An oxygen value of 85 is not refused outright but waits for confirmation: stored() stays
        // null until 确定 is clicked, after which the form finishes and the row appears.
        InputDataActivity a = input("oxygen");
        type(a, R.id.et_one, "85");
        a.findViewById(R.id.tv_submit).performClick();
        assertNull(stored("hdcOxygen", "oxygen"));
        clickInDialog("确定");
        Net.until(a::isFinishing);
        assertEquals("85", stored("hdcOxygen", "oxygen"));
    }

    @Test
    public void measuringScreensStopAtTheLicenceCheckAndHandOnToManualEntry() {
        ComponentHdcApi.start(host);
        // Pairs an entry code with the health_name that manual entry should carry. Code 12 has no
        // manual entry, so its null makes handsOnToManualEntry expect a toast and no started
        // screen.
        Object[][] screens = {{8, "bloodPressure"}, {9, "bloodGlucose"}, {10, "temperature"}, {11, "oxygen"}, {12, null}};
        for (Object[] s : screens) {
            ComponentHdcApi.LoadUIAssembly(host, (Integer) s[0]);
            Activity screen = open(shadowOf(host).getNextStartedActivity());
            stopsAtLicence(screen);
            handsOnToManualEntry(screen, (String) s[1]);
        }
        // Weighing is reached here through the listener variant of code 13, since the plain code
        // 13 opens the personal info form.
        ComponentHdcApi.LoadUIAssemblyListener(host, 13, () -> { });
        Activity weighing = open(shadowOf(host).getNextStartedActivity());
        stopsAtLicence(weighing);
        handsOnToManualEntry(weighing, "weight");
    }

    @Test
    public void personalInfoIsSavedBeforeWeighing() {
        ComponentHdcApi.start(host);
        PersonalInfoActivity info = open(new Intent(host, PersonalInfoActivity.class));
        // Sex comes from a dialog and age is typed. Saving without a height is refused with a
        // toast and the form stays open. Once a height is given, the three answers are saved as
        // one JSON string, and the form finishes and starts TestWeightActivity.
        info.findViewById(R.id.layout_ones).performClick();
        clickInDialog("男");
        type(info, R.id.et_nianling, "35");
        info.findViewById(R.id.hdc_personal_save).performClick();
        assertEquals("身高不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        type(info, R.id.et_shengao, "172");
        info.findViewById(R.id.hdc_personal_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertEquals("{\"sex\":\"男\",\"age\":\"35\",\"height\":\"172\"}", ComponentDao.getPersonalInfo());
        Activity weighing = open(shadowOf(info).getNextStartedActivity());
        assertTrue(weighing instanceof TestWeightActivity);
        stopsAtLicence(weighing);
        handsOnToManualEntry(weighing, "weight");
    }

    @Test
    public void recordScreensCountStoredReadingsAndChartThem() {
        // code, id prefix of the screen, of its details list and of its chart; table, value field, readings
        // (today normal, yesterday high, 60 days ago low)
        Object[][] kinds = {
                {4, "temperature", "temperature", "temperature_", "hdcTemperature", "temperature", 36.5, 38.5, 35.5},
                {6, "electrocardio", "electrocardio", "electrocardio_", "hdcHeartRate", "heart_rate", 72, 130, 45},
                {5, "record", "bloodoxygen", "bloodoxygen_", "hdcOxygen", "oxygen", 97, 100, 90},
                {2, "record", "bloodpressure", "", "hdcBloodPressure", "systolic_pressure", 115, 150, 85},
                {3, "record", "bloodglucose", "", "hdcBloodSugar", "blood_sugar", 5.0, 9.0, 3.0},
                {7, "record", "weight", "", "hdcWeight", "weight", 65, 80, 45}};
        // Index-aligned with kinds, giving the second field and its three readings; an empty row
        // means each reading carries input_type 2 instead.
        Object[][] second = {{}, {}, {}, {"diastolic_pressure", 75, 95, 55}, {"type", 1, 3, 1}, {"bmi", 22, 27, 17}};
        for (int k = 0; k < kinds.length; k++) {
            Object[] kind = kinds[k];
            for (int r = 0; r < 3; r++) {
                // For example, blood pressure (k = 3) with r = 1 writes a row dated one day back,
                // with systolic_pressure 150 and diastolic_pressure 95.
                reading((String) kind[4], new int[]{0, 1, 60}[r], (String) kind[5], kind[6 + r],
                        second[k].length > 0 ? second[k][0] : "input_type", second[k].length > 0 ? second[k][1 + r] : 2);
            }
            // A one-element array lets the lambda record the call, since a captured local must be
            // effectively final.
            final boolean[] asked = {false};
            ComponentHdcApi.LoadUIAssemblyListener(host, (Integer) kind[0], () -> asked[0] = true);
            Activity screen = open(shadowOf(host).getNextStartedActivity());
            String p = (String) kind[1];
            // Statistics arrive asynchronously, so the wait is for the total of 3; the three
            // readings must then fall one each into normal, high and low. Ids come from the
            // prefix, e.g. hdc_record_high_times.
            Net.until(() -> "3".equals(text(screen, "hdc_" + p + "_collection_times")));
            assertEquals("1次", text(screen, "hdc_" + p + "_zhengchang_times"));
            assertEquals("1次", text(screen, "hdc_" + p + "_high_times"));
            assertEquals("1次", text(screen, "hdc_" + p + "_low_times"));
            MyPullToRefreshListView list = view(screen, "hdc_plv_" + kind[2] + "_details");
            // The details list must hold all three rows, including the one from 60 days ago.
            Net.until(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() == 3);
            view(screen, "hdc_rb_" + p + "_graph").performClick();
            String g = (String) kind[3];
            // With an empty chart prefix this is hdc_linechar_graph; for temperature it is
            // hdc_linechar_temperature_graph.
            String chart = "hdc_linechar_" + g + "graph";
            float today = ((Number) kind[6]).floatValue();
            // Each range must end at today's reading. The week chart ends on today's Chinese
            // weekday name, the month chart on the day from getStrDate(0) plus 日, and the year
            // chart on the month from mgetStrDate(0) plus 月.
            Net.until(() -> chartEndsWith(view(screen, chart), DateUtil.getWeek(new Date()).getChineseName(), today));
            // Range buttons follow the same prefix rule: hdc_graph_month for an empty prefix,
            // hdc_temperature_month for temperature.
            view(screen, "hdc_" + (g.isEmpty() ? "graph_" : g) + "month").performClick();
            Net.until(() -> chartEndsWith(view(screen, chart), DateUtil.getStrDate(0).substring(8) + "日", today));
            view(screen, "hdc_" + (g.isEmpty() ? "graph_" : g) + "year").performClick();
            Net.until(() -> chartEndsWith(view(screen, chart), DateUtil.mgetStrDate(0).substring(4) + "月", today));
            // The ask-doctor button must call the listener given to LoadUIAssemblyListener for
            // this kind.
            view(screen, "hdc_btn_" + p + "_ask_doctor").performClick();
            assertTrue(asked[0]);
        }
    }

    /**
     * Pops every activity the screen started, so that handsOnToManualEntry's
     * getNextStartedActivity sees only the manual entry screen. It also resets toasts, so the
     * reconnect toast is the one checked.
     */
    private void stopsAtLicence(Activity screen) {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // a request to switch Bluetooth on
        }
        ShadowToast.reset();
        screen.findViewById(R.id.reconnect_btn).performClick();
        assertEquals("请设置正确的appkey", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicking input_btn either starts InputDataActivity carrying healthName or, when healthName
     * is null, starts nothing and shows a toast.
     */
    private void handsOnToManualEntry(Activity screen, String healthName) {
        screen.findViewById(R.id.input_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (healthName == null) {
            assertNull(next);
            assertEquals("您还未体检！", ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals(InputDataActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(healthName, next.getStringExtra("health_name"));
        }
    }

    /**
     * Polled by Net.until, so a chart not yet drawn, with no data, no bottom axis or no lines,
     * yields false rather than failing. Otherwise it requires the last X label to equal label, the
     * first line's last point to sit on that label's X value, and its Y to be within 0.01 of y, so
     * 36.49 matches 36.5.
     */
    private static boolean chartEndsWith(LineChartView chart, String label, float y) {
        LineChartData data = chart == null ? null : chart.getLineChartData();
        if (data == null || data.getAxisXBottom() == null || data.getLines().isEmpty()) {
            return false;
        }
        List<AxisValue> axis = data.getAxisXBottom().getValues();
        AxisValue last = axis.get(axis.size() - 1);
        List<PointValue> points = data.getLines().get(0).getValues();
        PointValue end = points.get(points.size() - 1);
        return label.equals(new String(last.getLabelAsChars())) && end.getX() == last.getValue() && Math.abs(end.getY() - y) < 0.01;
    }

    private void submit(String healthName, String one, String two) {
        InputDataActivity a = input(healthName);
        type(a, R.id.et_one, one);
        if (two != null) {
            type(a, R.id.et_two, two);
        }
        a.findViewById(R.id.tv_submit).performClick();
        Net.until(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    private InputDataActivity input(String healthName) {
        return open(new Intent(host, InputDataActivity.class).putExtra("health_name", healthName));
    }

    /**
     * Reads the field from the last row that where() returns for this test's user; null when the
     * user has no row in the table.
     */
    private String stored(String table, String field) {
        List<JsonObject> rows = BACKEND.store.where(table, "ixdavex_id", user);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1).get(field).getAsString();
    }

    /**
     * fields alternate name and value, and every value is stored as its String.valueOf text, so
     * 36.8 becomes "36.8". The time is daysAgo whole days back, plus one more minute.
     */
    private void reading(String table, int daysAgo, Object... fields) {
        JsonObject row = new JsonObject();
        row.addProperty("ixdavex_id", user);
        // The long literal keeps the product in long: 60 days is 5,184,000,000 ms, beyond the int
        // range.
        long time = System.currentTimeMillis() - daysAgo * 86400000L - 60000;
        row.addProperty("monitor_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        }
        BACKEND.store.insert(table, "id", row);
    }

    private String nextScreen() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            Net.until(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion error instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static com.calmelin.component.hdc.bean.MenuBean tile(GridView grid, int i) {
        return (com.calmelin.component.hdc.bean.MenuBean) grid.getAdapter().getItem(i);
    }

    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Activity a, String idName) {
        return (V) a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    private static String text(Activity a, String idName) {
        return ((TextView) view(a, idName)).getText().toString();
    }

    private static void clickInDialog(String text) {
        // The failure message names the text that could not be clicked in the latest dialog.
        assertTrue("no \"" + text + "\" in the dialog", Ui.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }
}

/*
 * Checks the date, value and area popup pickers against a bare host activity that implements all
 * three selection listeners and keeps the last reported choice. Each check lays the popup's
 * content out on a phone-sized screen, may drag a wheel by some steps, presses OK and reads what
 * the host received. The area test first loads provinces through AreaDao's callback and waits on
 * the network queue before building the picker from them.
 */
package com.valdevia.internet.patient;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.valdevia.internet.patient.bean.CityModel;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.dao.AreaDao;
import com.valdevia.internet.patient.view.PopupPickArea;
import com.valdevia.internet.patient.view.PopupPickDate;
import com.valdevia.internet.patient.view.PopupPickValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Net;
import support.Ui;

/** The pickers of the profile and doctor-search screens: what they show and what a user's choice reports. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * The popups are built with this host as their context and report the choice to it; picked
     * holds only the arguments of the latest call.
     */
    public static class Host extends Activity implements PopupPickDate.OnItemSelectedListener,
            PopupPickValue.OnItemSelectedListener, PopupPickArea.OnAreaSelectedListener {
        List<Object> picked;

        @Override
        public void onItemSelected(int year, int month, int day, String connector) {
            picked = Arrays.<Object>asList(year, month, day, connector);
        }

        @Override
        public void onItemSelected(String value, int position) {
            picked = Arrays.<Object>asList(value, position);
        }

        @Override
        public void onAreaSelected(String provinceName, String cityName, String provinceId, String cityId, String separator) {
            // The separator is left out, so area results compare on names and ids only.
            picked = Arrays.<Object>asList(provinceName, cityName, provinceId, cityId);
        }
    }

    private Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** Lays the popup out on a phone-sized screen and gives back its view with that id. */
    private static View view(PopupWindow popup, int id) {
        // The popup is never shown here, so its content is laid out directly before views are
        // found and clicked.
        return Ui.layOutPhoneSized(popup.getContentView()).findViewById(id);
    }

    private List<Object> ok(PopupWindow popup) {
        view(popup, R.id.btn_ok).performClick();
        return host.picked;
    }

    @Test
    public void valuePickerStartsAtTheDefaultsAndReportsTheChosenValue() {
        PopupPickValue height = new PopupPickValue(host);
        height.initData(PopupPickValue.TYPE_HEIGH);
        // Height starts at 170, which the picker reports with position 120.
        assertEquals(Arrays.<Object>asList("170", 120), ok(height));

        PopupPickValue weight = new PopupPickValue(host);
        weight.initData(PopupPickValue.TYPE_WEIGHT);
        assertEquals(Arrays.<Object>asList("75", 73), ok(weight));

        PopupPickValue sex = new PopupPickValue(host);
        sex.initData(PopupPickValue.TYPE_SEX);
        sex.setCurrentValue("女");
        assertEquals(Arrays.<Object>asList("女", 1), ok(sex));
        // Dragging one step back moves the sex wheel from 女 at index 1 to 男 at index 0.
        Ui.dragWheel(view(sex, R.id.pick1), -1);
        assertEquals(Arrays.<Object>asList("男", 0), ok(sex));
    }

    @Test
    public void datePickerDaysFollowTheChosenYearAndMonth() {
        PopupPickDate date = new PopupPickDate(host);
        // The date string is year-month-day joined by -, and the reported connector is that -.
        date.setCurrentValue("2000-2-10");
        assertEquals(Arrays.<Object>asList(2000, 2, 10, "-"), ok(date));

        // Another year starts again at 1 January; in February 2001 the last day is the 28th.
        Ui.dragWheel(view(date, R.id.pick1), 1);
        assertEquals(Arrays.<Object>asList(2001, 1, 1, "-"), ok(date));
        // One step on the month wheel moves from January to February.
        Ui.dragWheel(view(date, R.id.pick2), 1);
        // Dragging the day wheel 40 steps from 1 stops at the last day, 28 for February 2001,
        // instead of wrapping round.
        Ui.dragWheel(view(date, R.id.pick3), 40);
        assertEquals(Arrays.<Object>asList(2001, 2, 28, "-"), ok(date));
    }

    @Test
    public void areaPickerListsTheAreasOfTheDataFile() {
        final List<List<ProvinceModel>> loaded = new ArrayList<>();
        AreaDao.getProvinces(host, new ApiCallBack<List<ProvinceModel>>() {
            public void onStart() {}
            public void onSuccess(ApiResult<List<ProvinceModel>> r) { loaded.add(r.getEntity()); }
            public void onError(MyException e) { throw new AssertionError(e); }
            public void onFinish() {}
        });
        // Runs the network queue until the callback has stored the loaded list.
        Net.until(() -> !loaded.isEmpty());
        List<ProvinceModel> provinces = loaded.get(0);
        assertEquals(4, provinces.size());
        // Fourth province, second city; its fourth region carries id 370212.
        CityModel qingdao = provinces.get(3).getCitys().get(1);
        assertEquals("青岛市", qingdao.getCity_name());
        assertEquals("370212", qingdao.getRegions().get(3).getRegion_id());

        PopupPickArea area = new PopupPickArea(host);
        area.initData(provinces);
        // The initial choice is made by province and city ids, not by names.
        area.setCurrentValue("370000", "370200");
        assertEquals(Arrays.<Object>asList("山东省", "青岛市", "370000", "370200"), ok(area));
        // Choosing another province lists its cities, starting at the first.
        Ui.dragWheel(view(area, R.id.pick1), -1);
        // One step back from the fourth province lands on the third, 上海市, whose first city has the
        // same name.
        assertEquals(Arrays.<Object>asList("上海市", "上海市", "310000", "310100"), ok(area));
    }
}

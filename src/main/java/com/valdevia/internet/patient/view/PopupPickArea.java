/*
 * A full-screen popup with two wheels, used to choose a province and then one of its cities. The
 * hosting Context must implement OnAreaSelectedListener. initData fills the shared province list,
 * and each province selection rebuilds the city wheel. The OK button reports the names and ids of
 * the current pair, with "," as the separator, and then closes the popup. setCurrentValue
 * preselects both wheels by id and does nothing until initData has supplied provinces. A release
 * on the dimmed area above the panel dismisses the popup.
 */
package com.valdevia.internet.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.CityModel;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.bean.RegionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择控件
 */

public class PopupPickArea extends PopupWindow {
    /**
     * This separator is passed to the listener with every selection.
     */
    public static final String SEPRATOR_ADDRESS = ",";//高唐,天桥

    /**
     * Shared by every wheel and button callback; initData appends to it, so each call adds its
     * provinces after any already held.
     */
    private final List<ProvinceModel> provinces = new ArrayList<>();
    /**
     * Holds the province last chosen on pick1 or by setCurrentValue; the OK button reads this
     * index instead of asking pick1.
     */
    private int provinceIndex = 0;

    private final View rootView;
    private View layoutMain, layoutView;
    private WheelView pick1, pick2;
    private Button btnOK, btnLeft;

    private final OnAreaSelectedListener listener;

    /**
     * 构造方法进行初始化
     */
    public PopupPickArea(Context context) {
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        this.setOutsideTouchable(true);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_pick_area, null);
        this.setContentView(rootView);

        // Throws ClassCastException unless the context implements OnAreaSelectedListener.
        listener = (OnAreaSelectedListener) context;

        initView(rootView);
    }

    private void initView(View rootView) {
        pick1 = (WheelView) rootView.findViewById(R.id.pick1);
        pick1.setCurrentItem(0);
        pick2 = (WheelView) rootView.findViewById(R.id.pick2);
        pick2.setCurrentItem(0);
        layoutMain = rootView.findViewById(R.id.layout_main);
        layoutView = rootView.findViewById(R.id.layout_view);
        btnLeft = (Button) rootView.findViewById(R.id.btn_left);
        btnOK = (Button) rootView.findViewById(R.id.btn_ok);

        // Listeners are registered here on still-empty wheels, and initData registers them again
        // once data arrives.
        initListener();
    }

    private void initListener() {
        pick1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // For example, selecting index 2 stores 2 and rebuilds pick2 from the second-index
                // province's cities, reset to the first city. If that province has no cities,
                // pick2 is hidden instead.
                provinceIndex = index;
                ArrayList<String> cityName = getCityName(index);
                if (cityName != null) {
                    pick2.setVisibility(View.VISIBLE);
                    pick2.setAdapter(new ArrayWheelAdapter<String>(getCityName(index)));
                    pick2.setCurrentItem(0);
                } else {
                    pick2.setAdapter(null);
                    pick2.setVisibility(View.GONE);
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String provinceName = provinces.get(provinceIndex).getProvince_name();
                String provinceId = provinces.get(provinceIndex).getProvince_id();
                // When pick2 is hidden, this index is ignored, because the check below leaves the
                // city name and id empty.
                int index = pick2.getCurrentItem();
                String cityName = "";
                String cityId = "";
                // A province with a null or empty city list reports empty strings for cityName and
                // cityId.
                if (provinces.get(provinceIndex).getCitys() != null && provinces.get(provinceIndex).getCitys().size() > 0) {
                    cityName = provinces.get(provinceIndex).getCitys().get(index).getCity_name();
                    cityId = provinces.get(provinceIndex).getCitys().get(index).getCity_id();
                }
                listener.onAreaSelected(provinceName, cityName, provinceId, cityId, SEPRATOR_ADDRESS);
                dismiss();
            }
        });

        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getY is measured within layoutMain, so a release above layoutView's top edge
                    // (on the dimmed area) closes the popup. Returning true consumes every touch,
                    // so none reach views underneath.
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }

                return true;
            }
        });
    }

    private ArrayList<String> getProvinceName() {
        ArrayList<String> provinceName = new ArrayList<>();
        for (ProvinceModel province : provinces) {
            provinceName.add(province.getProvince_name());
        }
        return provinceName;
    }

    private ArrayList<String> getCityName(int index) {
        ArrayList<String> cityName = new ArrayList<>();
        // Returns null rather than an empty list when the province has no cities; callers use null
        // to decide to hide pick2.
        if (provinces.get(index).getCitys() == null) return null;
        if (provinces.get(index).getCitys().size() <= 0) return null;
        for (CityModel city : provinces.get(index).getCitys()) {
            cityName.add(city.getCity_name());
        }
        return cityName;
    }

    /**
     * Collects region names for the city at index; returns null when the city list is null or
     * empty.
     */
    private ArrayList<String> getRegionName(List<CityModel> citys, int index) {
        if (citys == null) return null;
        if (citys.size() <= 0) return null;
        ArrayList<String> regionName = new ArrayList<>();
        for (RegionModel region : citys.get(index).getRegions()) {
            regionName.add(region.getRegion_name());
        }
        return regionName;

    }

    public void initData(List<ProvinceModel> provinces) {
        if (provinces == null) return;
        // An empty list is ignored just like null, so the wheels keep no adapters.
        if (provinces.size() > 0) {
            this.provinces.addAll(provinces);
            pick1.setAdapter(new ArrayWheelAdapter<String>(getProvinceName()));
            // The first city wheel shows province 0, which matches provinceIndex's starting value
            // of 0.
            ArrayList<String> cityName = getCityName(0);
            if (cityName != null) {
                pick2.setVisibility(View.VISIBLE);
                pick2.setAdapter(new ArrayWheelAdapter<String>(cityName));
            } else {
                pick2.setVisibility(View.GONE);
            }

            initListener();
        }
    }

    public void setCurrentValue(String provinceId, String cityId) {
        if (provinces == null) return;
        int provinceCunt = provinces.size();
        if (provinceCunt == 0) return;
        List<CityModel> citys = new ArrayList<>();
        // The first province whose id equals provinceId is selected and its cities are loaded.
        // With no match, citys stays an empty list, so the city search below is skipped.
        if (StringUtils.isNotBlank(provinceId)) {
            for (int i = 0; i < provinces.size(); i++) {
                String tempProvinceId = provinces.get(i).getProvince_id();
                if (provinceId.equals(tempProvinceId)) {
                    pick1.setCurrentItem(i);
                    citys = provinces.get(i).getCitys();
                    provinceIndex = i;
                    if (citys != null && citys.size() > 0) {
                        pick2.setVisibility(View.VISIBLE);
                        pick2.setAdapter(new ArrayWheelAdapter<>(getCityName(i)));
                    } else {
                        pick2.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        // The city is searched only within the matched province; an unmatched cityId leaves pick2
        // on its current item.
        if (StringUtils.isNotBlank(cityId) && citys != null && citys.size() > 0) {
            for (int i = 0; i < citys.size(); i++) {
                String tempCityId = citys.get(i).getCity_id();
                if (tempCityId.equals(cityId)) {
                    pick2.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * 地区选择后的监听
     *
     */
    public interface OnAreaSelectedListener {
        /**
         * cityName and cityId arrive as empty strings when the chosen province has no cities.
         */
        void onAreaSelected(String provinceName, String cityName, String provinceId, String cityId,
                            String separator);
    }

    /**
     * Only sets the label and handler of the left button; the popup adds nothing of its own, so
     * the given listener decides whether to dismiss.
     */
    public void setBtnLeftOnClick(String txt, View.OnClickListener listener) {
        btnLeft.setText(txt);
        btnLeft.setOnClickListener(listener);
    }
}

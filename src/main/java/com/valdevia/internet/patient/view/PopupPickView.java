/*
 * Shows a full-screen popup with three cascading wheels for choosing a province, a city in it and
 * a region in that city, and reports names and ids to the context that opened it. initData must
 * run first: it stores the province tree and fills the wheels from its first province. Selecting
 * on pick1 or pick2 rebuilds the wheels below it from the shared provinces list, with
 * provinceIndex remembering the current province, and hides lower wheels when there is nothing to
 * show. setCurrentValue preselects a saved choice by ids, and the OK button walks the tree with
 * the wheel indices and sends six strings to the listener before dismissing.
 */
package com.valdevia.internet.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.CityModel;
import com.valdevia.internet.patient.bean.ProvinceModel;
import com.valdevia.internet.patient.bean.RegionModel;

import java.util.ArrayList;
import java.util.List;

public class PopupPickView extends PopupWindow {
    private View layoutMain, layoutView;
    private WheelView pick1, pick2, pick3;
    private Button btnOK;
    private final OnItemSelectedListener listener;
    /**
     * Backing data for all three wheels; initData appends to it, and provinceIndex points at the
     * entry shown on pick1.
     */
    private final List<ProvinceModel> provinces = new ArrayList<>();
    private int provinceIndex = 0;
    private final View rootView;

    /**
     * The context is cast to OnItemSelectedListener, so it must implement that interface to
     * receive the chosen names and ids.
     */
    public PopupPickView(Context context) {
        super();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        setOutsideTouchable(true);
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_pick_view, null);
        setContentView(rootView);
        listener = (OnItemSelectedListener) context;
        initView(rootView);

    }

    private void initView(View rooView) {
        pick1 = (WheelView) rooView.findViewById(R.id.pick1);
        // Each wheel starts at its first item before any adapter has been set.
        pick1.setCurrentItem(0);
        pick2 = (WheelView) rooView.findViewById(R.id.pick2);
        pick2.setCurrentItem(0);
        pick3 = (WheelView) rooView.findViewById(R.id.pick3);
        pick3.setCurrentItem(0);
        layoutMain = rooView.findViewById(R.id.layout_main);
        layoutView = rooView.findViewById(R.id.layout_view);
        btnOK = (Button) rooView.findViewById(R.id.btn_ok);
        initListener();
    }


    /**
     * 初始化回调监听
     */
    private void initListener() {
        pick1.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The province is remembered so the city handler and the OK button read the same
                // entry. When the province has cities, the city wheel restarts at its first city
                // and the region wheel shows that first city's regions; otherwise both lower
                // wheels are cleared and hidden.
                provinceIndex = index;
                if (getCityName(index) != null) {
                    pick2.setVisibility(View.VISIBLE);
                    pick2.setAdapter(new ArrayWheelAdapter(getCityName(index)));
                    pick2.setCurrentItem(0);
                    pick3.setVisibility(View.VISIBLE);
                    pick3.setAdapter(new ArrayWheelAdapter(getRegionName(provinces.get(index).getCitys(), 0)));
                    pick3.setCurrentItem(0);
                } else {
                    pick2.setAdapter(null);
                    pick2.setVisibility(View.GONE);
                    pick3.setAdapter(null);
                    pick3.setVisibility(View.GONE);
                }
            }
        });
        pick2.setOnItemSelectedListener(new com.bigkoo.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                // Regions come from city i of the province last chosen on pick1; getRegionName
                // returns null only when that province has no cities, and then the region wheel is
                // hidden.
                if (getRegionName(provinces.get(provinceIndex).getCitys(), i) != null) {
                    pick3.setVisibility(View.VISIBLE);
                    pick3.setAdapter(new ArrayWheelAdapter(getRegionName(provinces.get(provinceIndex).getCitys(), i)));
                    pick3.setCurrentItem(0);
                } else {
                    pick3.setAdapter(null);
                    pick3.setVisibility(View.GONE);
                }
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Province fields are always read, while city and region values fall back to empty
                // strings when the province has no cities or the chosen city has no regions.
                String province = provinces.get(provinceIndex).getProvince_name();
                String province_id = provinces.get(provinceIndex).getProvince_id();
                // These indices are read even from hidden wheels, but they are only used when the
                // matching list is non-empty.
                int cityIndex = pick2.getCurrentItem();
                int regionIndex = pick3.getCurrentItem();
                String cityName = "";
                String cityId = "";
                String regionName = "";
                String regionId = "";
                if (provinces.get(provinceIndex).getCitys() != null && provinces.get(provinceIndex).getCitys().size() > 0) {
                    cityName = provinces.get(provinceIndex).getCitys().get(cityIndex).getCity_name();
                    cityId = provinces.get(provinceIndex).getCitys().get(cityIndex).getCity_id();
                    if (provinces.get(provinceIndex).getCitys().get(cityIndex).getRegions() != null && provinces.get(provinceIndex).getCitys().get(cityIndex).getRegions().size() > 0) {
                        regionName = provinces.get(provinceIndex).getCitys().get(cityIndex).getRegions().get(regionIndex).getRegion_name();
                        regionId = provinces.get(provinceIndex).getCitys().get(cityIndex).getRegions().get(regionIndex).getRegion_id();
                    }

                }
                listener.onItemSelected(province, cityName, regionName, province_id, cityId, regionId);
                dismiss();
            }
        });

        layoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift above the top edge of the content panel dismisses; returning
                // true consumes every touch on the backdrop.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    //获取省份列表
    private ArrayList<String> getProvinceName() {
        ArrayList<String> provinceNameArray = new ArrayList<>();
        for (ProvinceModel info : provinces) {
            provinceNameArray.add(info.getProvince_name());
        }
        return provinceNameArray;
    }

    //获取某个省份下的城市列表
    private ArrayList<String> getCityName(int index) {
        // Returns null instead of an empty list when the province has no cities, and callers take
        // null as the signal to hide the lower wheels.
        ArrayList<String> cityName = new ArrayList<>();
        if (provinces.get(index).getCitys() == null)
            return null;
        if (provinces.get(index).getCitys().size() <= 0)
            return null;
        for (CityModel city : provinces.get(index).getCitys()) {
            cityName.add(city.getCity_name());
        }
        return cityName;
    }

    //获取某个省份下的某个城市下的区列表
    private ArrayList<String> getRegionName(List<CityModel> citys, int index) {
        if (citys == null)
            return null;
        if (citys.size() <= 0)
            return null;
        ArrayList<String> regionNameArray = new ArrayList<>();
        // Lists the region names of the city at index; the null results above cover only a missing
        // or empty city list.
        for (RegionModel region : citys.get(index).getRegions()) {
            regionNameArray.add(region.getRegion_name());
        }
        return regionNameArray;
    }

    public void initData(List<ProvinceModel> listDatas) {
        // Null or empty input is ignored. Otherwise the provinces are appended, pick1 lists their
        // names, and the lower wheels show the first province's cities and its first city's
        // regions, or are hidden when it has no cities.
        if (listDatas == null)
            return;
        if (listDatas.size() > 0) {
            provinces.addAll(listDatas);
            pick1.setAdapter(new ArrayWheelAdapter(getProvinceName()));
            ArrayList<String> cityName = getCityName(0);
            if (cityName != null) {
                pick2.setAdapter(new ArrayWheelAdapter(cityName));
                pick3.setAdapter(new ArrayWheelAdapter(getRegionName(listDatas.get(0).getCitys(), 0)));
            } else {
                pick2.setAdapter(null);
                pick2.setVisibility(View.GONE);
                pick3.setAdapter(null);
                pick3.setVisibility(View.GONE);
            }
            initListener();
        }

    }

    public interface OnItemSelectedListener {
        void onItemSelected(String provinceName, String cityName, String regionName, String provinceId, String cityID, String regionId);
    }

    /**
     * Restores a saved choice by id in three steps: province, then city within the matched
     * province, then region within the matched city. Each step runs only when its id is not blank
     * and the step before found something, because citys and regions start as empty lists; a blank
     * provinceId, for example, skips all three.
     */
    public void setCurrentValue(String provinceId, String cityId, String regionId) {
        if (provinces == null)
            return;
        if (provinces.size() == 0)
            return;
        List<CityModel> citys = new ArrayList<>();
        List<RegionModel> regions = new ArrayList<>();
        if (StringUtils.isNotBlank(provinceId)) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinceId.equals(provinces.get(i).getProvince_id())) {
                    pick1.setCurrentItem(i);
                    citys = provinces.get(i).getCitys();
                    // provinceIndex must follow pick1 so that the OK button and the city handler
                    // read this province.
                    provinceIndex = i;
                    if (citys.size() > 0) {
                        pick2.setVisibility(View.VISIBLE);
                        pick2.setAdapter(new ArrayWheelAdapter(getCityName(i)));
                    } else {
                        pick2.setVisibility(View.GONE);
                        pick3.setVisibility(View.GONE);
                    }
                    break;
                }
            }

        }

        if (StringUtils.isNotBlank(cityId)) {
            // City ids are compared only within the matched province; the first match moves pick2
            // and loads that city's regions into pick3.
            if (citys.size() > 0) {

                for (int i = 0; i < citys.size(); i++) {
                    if (citys.get(i).getCity_id().equals(cityId)) {
                        pick2.setCurrentItem(i);
                        regions = citys.get(i).getRegions();
                        if (regions.size() > 0) {
                            pick3.setVisibility(View.VISIBLE);
                            pick3.setAdapter(new ArrayWheelAdapter(getRegionName(citys, i)));
                        } else {
                            pick3.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }

        if (StringUtils.isNotBlank(regionId)) {
            // Region ids are searched only in the matched city's regions; no match leaves pick3 on
            // its current item.
            if (regions.size() > 0) {
                for (int i = 0; i < regions.size(); i++) {
                    if (regions.get(i).getRegion_id().equals(regionId)) {
                        pick3.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }
}

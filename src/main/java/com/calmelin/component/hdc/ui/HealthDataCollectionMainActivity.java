/*
 * Shows a grid of health-measurement tiles and opens the matching measurement screen when a tile
 * is tapped. Each time the screen starts, initData asks HdcMainTask for the latest readings. It
 * then rebuilds the tile list from one of three sources: the cached app-config items from
 * ComponentDao, a cached JSON menu, or a fixed six-tile default. While building from config it
 * also stores each module's enable string, which the grid's click listener checks before it opens
 * a screen. The list is sorted, wrapped in a new HDCMyGridAdapter and set on the DragGridView;
 * ComponentHdcApi is started in onCreate and stopped in onDestroy.
 */
package com.calmelin.component.hdc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.adapter.HDCMyGridAdapter;
import com.calmelin.component.hdc.bean.MenuBean;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.net.HdcMainTask;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.BloodOxygenMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioMainActivity;
import com.calmelin.component.hdc.ui.temperature.TemperatureMainActivity;
import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.calmelin.component.hdc.widget.DragGridView;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

/**
 * @类 名：HealthDataCollectionMainActivity
 * @功 能：拖动菜单
 */
public class HealthDataCollectionMainActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance on every successful data load; the click listener reads tiles
     * through it, so its positions match the sorted menuBeans.
     */
    private HDCMyGridAdapter adapter;
    private TextView hdc_bloodglucose_data, hdc_bloodglucose_time,
            hdc_bloodpressure_data, hdc_bloodpressure_time,
            hdc_bloodoxygen_data, hdc_bloodoxygen_time,
            hdc_temperature_data, hdc_temperature_time,
            hdc_electrocardio_data, hdc_electrocardio_time,
            hdc_weight_data, hdc_weight_time;
    private DragGridView hdc_main_gridview;
    private RelativeLayout hdc_bloodglucose_layout, hdc_bloodpressure_layout, hdc_bloodoxygen_layout, hdc_temperature_layout, hdc_electrocardio_layout, hdc_weight_layout;
    /**
     * The enable flags start as "" and are set only when a config item with the matching name is
     * seen, so a module missing from the config keeps its last value. The field type carries the
     * blood-sugar period label from the mapping step into the tile text.
     */
    private String bpEnable = "", bgEnable = "", tEnable = "", wEnable = "", oEnable = "", eEnable = "", type;
    /**
     * Rebuilt from scratch on each load and sorted before it is handed to the adapter.
     */
    private ArrayList<MenuBean> menuBeans;
    private Intent intentService;

    /**
     * onStart runs on every return to the foreground, so the readings and tiles are reloaded each
     * time the user comes back from a measurement screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Reaches initdata through the initData override below.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_monitor_main_activity);
        setTopTxt("健康");
        // Paired with ComponentHdcApi.stop in onDestroy.
        ComponentHdcApi.start(HealthDataCollectionMainActivity.this);
    }

    @Override
    public void initView() {
        super.initView();
        hdc_main_gridview = (DragGridView) findViewById(R.id.hdc_main_gridview);
        // The click handler goes by the tile title, not by its position, so it keeps working after
        // tiles are reordered by sort value or dragging.
        hdc_main_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 模块未配置（空）或启用（true）时才可进入
                switch (adapter.getItem(position).getTitle()) {
                    case "血糖":
                        // Example: bgEnable "false" fails both comparisons and only shows the
                        // toast, while "true" or "" opens the blood-glucose screen. The same test
                        // is repeated for each module below.
                        if (!bgEnable.equals("true") && !bgEnable.equals("")) {
                            PopupUtil.toast("血糖模块不可用，请联系管理员！");
                        } else {
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodglucoseMainActivity.class);
                        }
                        break;
                    case "血压":
                        if (!bpEnable.equals("true") && !bpEnable.equals("")) {
                            PopupUtil.toast("血压模块不可用，请联系管理员！");
                        } else {
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodPressureMainActivity.class);
                        }
                        break;
                    case "血氧":
                        if (!oEnable.equals("true") && !oEnable.equals("")) {
                            PopupUtil.toast("血氧模块不可用，请联系管理员！");
                        } else {
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, BloodOxygenMainActivity.class);
                        }
                        break;
                    case "体温":
                        if (!tEnable.equals("true") && !tEnable.equals("")) {
                            PopupUtil.toast("体温模块不可用，请联系管理员！");
                        } else {
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, TemperatureMainActivity.class);
                        }
                        break;
                    case "体重":
                        if (!wEnable.equals("true") && !wEnable.equals("")) {
                            PopupUtil.toast("体重模块不可用，请联系管理员！");
                        } else {
                            // The weight tile opens PersonalInfoActivity rather than a screen in a
                            // weight-measurement package.
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, PersonalInfoActivity.class);
                        }
                        break;
                    case "心电":
                        if (!eEnable.equals("true") && !eEnable.equals("")) {
                            PopupUtil.toast("心电模块不可用，请联系管理员！");
                        } else {
                            ActivityUtil.start(HealthDataCollectionMainActivity.this, ElectrocardioMainActivity.class);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initData() {
        super.initData();
        // All loading happens inside the callback, so the grid stays without an adapter until the
        // first response succeeds.
        initdata();
    }

    private void initdata() {
        HdcMainTask.queryHealthDataBean(new ApiCallBack2<QueryHealthDataBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgSuccess(QueryHealthDataBean queryHealthDataBean) {
                super.onMsgSuccess(queryHealthDataBean);
                // Inside this block the weight, blood-sugar, pressure, temperature, heart-rate and
                // oxygen sub-objects are dereferenced without checks, so each one must be present
                // in the response.
                if (queryHealthDataBean != null) {
                    String bmi;
                    // A blank BMI is shown as "无" in the weight tile text.
                    if (StringUtils.isNotBlank(queryHealthDataBean.getMesWeightData().getBmi())) {
                        bmi = queryHealthDataBean.getMesWeightData().getBmi();
                    } else {
                        bmi = "无";
                    }
                    // Codes "1" to "8" become meal-period labels that end in a space. For example,
                    // "3" becomes "早餐后 ", giving "早餐后 " + value + "mmol/L". Any other non-blank
                    // code is kept as it is, and a blank code becomes "".
                    type = queryHealthDataBean.getMesBloodSugarData().getType();
                    if (StringUtils.isNotBlank(type)) {
                        switch (type) {
                            case "1":
                                type = "空腹 ";
                                break;
                            case "2":
                                type = "早餐前 ";
                                break;
                            case "3":
                                type = "早餐后 ";
                                break;
                            case "4":
                                type = "午餐前 ";
                                break;
                            case "5":
                                type = "午餐后 ";
                                break;
                            case "6":
                                type = "晚餐前 ";
                                break;
                            case "7":
                                type = "晚餐后 ";
                                break;
                            case "8":
                                type = "睡前 ";
                                break;
                        }
                    } else {
                        type = "";
                    }
                    // A new list is created here, and the else branch below may replace it with
                    // the deserialized cached menu.
                    menuBeans = new ArrayList<>();
                    // A non-empty config list decides which tiles appear and in what sort order.
                    // Only items whose names match one of the six cases below add a tile, so
                    // unknown names are skipped.
                    if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
                        for (QueryAppConfigBean.ItemsBean item : ComponentDao.getAppConfigInfo().getItems()) {
                            if ("血压".equals(item.getName())) {
                                item.getAutoconnect();
                                // This value is stored for the click check above; the next line
                                // branches on whether any blood-pressure reading exists.
                                bpEnable = item.getEnable();
                                if (queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime() != null) {
                                    // The date shown is the first ten characters of
                                    // monitor_datetime, so that string needs at least ten
                                    // characters. Each pressure value loses its last two
                                    // characters before "mmHg" is appended; for example, a
                                    // five-character value keeps three. Integer.valueOf requires
                                    // getSort() to be a numeric string.
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血压", R.drawable.xueya, queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime().substring(0, 10), "舒张压 " + queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure().substring(0, queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure().length() - 2) + "mmHg\n收缩压 " + queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure().substring(0, queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure().length() - 2) + "mmHg"));
                                } else {
                                    // A null monitor time means no reading yet, so the tile gets
                                    // an empty date and a prompt to record one.
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血压", R.drawable.xueya, "", "请先记录血压"));
                                }
                            } else if ("血糖".equals(item.getName())) {
                                bgEnable = item.getEnable();
                                if (queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime() != null) {
                                    // The period label built above goes in front of the sugar
                                    // value.
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血糖", R.drawable.xuetang, queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime().substring(0, 10), type + queryHealthDataBean.getMesBloodSugarData().getBlood_sugar() + "mmol/L"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血糖", R.drawable.xuetang, "", "请先记录血糖"));
                                }
                            } else if ("体温".equals(item.getName())) {
                                if (queryHealthDataBean.getMesTemperatureData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "体温", R.drawable.tiwen, queryHealthDataBean.getMesTemperatureData().getMonitor_datetime().substring(0, 10), "体温 " + queryHealthDataBean.getMesTemperatureData().getTemperature() + "°C"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "体温", R.drawable.tiwen, "", "请先记录体温"));
                                }
                                tEnable = item.getEnable();
                            } else if ("体重".equals(item.getName())) {
                                if (queryHealthDataBean.getMesWeightData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "体重", R.drawable.tizhong, queryHealthDataBean.getMesWeightData().getMonitor_datetime().substring(0, 10), "体重 " + queryHealthDataBean.getMesWeightData().getWeight() + "kg\nBMI " + bmi));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "体重", R.drawable.tizhong, "", "请先记录体重"));
                                }
                                wEnable = item.getEnable();
                            } else if ("心率".equals(item.getName())) {
                                if (queryHealthDataBean.getMesHeartRateData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "心电", R.drawable.xindian, queryHealthDataBean.getMesHeartRateData().getMonitor_datetime().substring(0, 10), "心率 " + queryHealthDataBean.getMesHeartRateData().getHeart_rate() + "bpm"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "心电", R.drawable.xindian, "", "请先记录心率"));
                                }
                                eEnable = item.getEnable();
                            } else if ("血氧".equals(item.getName())) {
                                oEnable = item.getEnable();
                                if (queryHealthDataBean.getMesOxygenData().getMonitor_datetime() != null) {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血氧", R.drawable.xueyang, queryHealthDataBean.getMesOxygenData().getMonitor_datetime().substring(0, 10), "血氧 " + queryHealthDataBean.getMesOxygenData().getOxygen() + "%"));
                                } else {
                                    menuBeans.add(new MenuBean(Integer.valueOf(item.getSort()), "血氧", R.drawable.xueyang, "", "请先记录血氧"));
                                }
                            }
                        }
                    } else {
                        // With no config items, a previously stored JSON menu is used as it is, so
                        // its tiles show the stored text instead of the readings just fetched.
                        String jsonMenu = ComponentDao.getToolBoxMenu();
                        if (StringUtils.isNotBlank(jsonMenu)) {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<MenuBean> so Gson can build MenuBean elements.
                            menuBeans = GsonUtil.fromJson(jsonMenu, new TypeToken<ArrayList<MenuBean>>() {
                            });
                        } else {
                            // This fallback shows a prompt for any measurement not yet recorded
                            // and numbers the tiles 1 to 6 in this fixed order.
                            if (queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime() != null) {
                                // Same layout as the config path, except that the diastolic line
                                // here ends with "mmHg;".
                                menuBeans.add(new MenuBean(1, "血压", R.drawable.xueya, queryHealthDataBean.getMesBloodPressureData().getMonitor_datetime().substring(0, 10), "舒张压 " + queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure().substring(0, queryHealthDataBean.getMesBloodPressureData().getDiastolic_pressure().length() - 2) + "mmHg;\n收缩压 " + queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure().substring(0, queryHealthDataBean.getMesBloodPressureData().getSystolic_pressure().length() - 2) + "mmHg"));
                            } else {
                                menuBeans.add(new MenuBean(1, "血压", R.drawable.xueya, "", "请先记录血压"));
                            }
                            if (queryHealthDataBean.getMesWeightData().getMonitor_datetime() != null) {
                                menuBeans.add(new MenuBean(2, "体重", R.drawable.tizhong, queryHealthDataBean.getMesWeightData().getMonitor_datetime().substring(0, 10), "体重 " + queryHealthDataBean.getMesWeightData().getWeight() + "kg\nBMI " + bmi));
                            } else {
                                menuBeans.add(new MenuBean(2, "体重", R.drawable.tizhong, "", "请先记录体重"));
                            }
                            if (queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime() != null) {
                                menuBeans.add(new MenuBean(3, "血糖", R.drawable.xuetang, queryHealthDataBean.getMesBloodSugarData().getMonitor_datetime().substring(0, 10), type + queryHealthDataBean.getMesBloodSugarData().getBlood_sugar() + "mmol/L"));
                            } else {
                                menuBeans.add(new MenuBean(3, "血糖", R.drawable.xuetang, "", "请先记录血糖"));
                            }
                            if (queryHealthDataBean.getMesTemperatureData().getMonitor_datetime() != null) {
                                menuBeans.add(new MenuBean(4, "体温", R.drawable.tiwen, queryHealthDataBean.getMesTemperatureData().getMonitor_datetime().substring(0, 10), "体温 " + queryHealthDataBean.getMesTemperatureData().getTemperature() + "°C"));
                            } else {
                                menuBeans.add(new MenuBean(4, "体温", R.drawable.tiwen, "", "请先记录体温"));
                            }
                            if (queryHealthDataBean.getMesOxygenData().getMonitor_datetime() != null) {
                                // This oxygen text has a space before "%", unlike the config path.
                                menuBeans.add(new MenuBean(5, "血氧", R.drawable.xueyang, queryHealthDataBean.getMesOxygenData().getMonitor_datetime().substring(0, 10), "血氧 " + queryHealthDataBean.getMesOxygenData().getOxygen() + " %"));
                            } else {
                                menuBeans.add(new MenuBean(5, "血氧", R.drawable.xueyang, "", "请先记录血氧"));
                            }
                            if (queryHealthDataBean.getMesHeartRateData().getMonitor_datetime() != null) {
                                menuBeans.add(new MenuBean(6, "心电", R.drawable.xindian, queryHealthDataBean.getMesHeartRateData().getMonitor_datetime().substring(0, 10), "心率 " + queryHealthDataBean.getMesHeartRateData().getHeart_rate() + "bpm"));
                            } else {
                                menuBeans.add(new MenuBean(6, "心电", R.drawable.xindian, "", "请先记录心率"));
                            }
                        }
                    }
                    // Relies on MenuBean being Comparable; each tile's first constructor argument
                    // is the config sort value or the fixed 1 to 6 used above.
                    Collections.sort(menuBeans);
                    // A new adapter is created here on each load instead of updating the old one's
                    // data, so the click listener always sees the current list.
                    adapter = new HDCMyGridAdapter(HealthDataCollectionMainActivity.this, menuBeans);
                    hdc_main_gridview.setAdapter(adapter);
                    // A cache colour hint of 0 is fully transparent, so the list does not assume a
                    // solid background while it draws.
                    hdc_main_gridview.setCacheColorHint(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the app config for the given app id and version, stores it when the version has
     * changed, then reloads the tiles so they follow the new config items.
     */
    private void initComponent(String appId, String timeVersion) {
        HdcMainTask.queryAppConfig(appId, timeVersion, new ApiCallBack2<QueryAppConfigBean>(HealthDataCollectionMainActivity.this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                PopupUtil.toast("组件初始化失败！请联系管理员！");
                finish();
            }

            @Override
            public void onMsgSuccess(QueryAppConfigBean queryAppConfigBean) {
                super.onMsgSuccess(queryAppConfigBean);
                // The cache is written only when the returned version differs from the stored one.
                // For example, if the stored version equals the returned version, the existing
                // config is kept. Either way initdata runs next.
                if (!ComponentDao.getTimeVersion().equals(queryAppConfigBean.getVersion())) {
                    // The config is written before the version, so the stored version never points
                    // to config that was not saved.
                    ComponentDao.setAppConfigInfo(queryAppConfigBean);
                    ComponentDao.setTimeVersion(queryAppConfigBean.getVersion());
                }
                initdata();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what ComponentHdcApi.start set up in onCreate, once the activity is gone.
        ComponentHdcApi.stop(this);
    }
}

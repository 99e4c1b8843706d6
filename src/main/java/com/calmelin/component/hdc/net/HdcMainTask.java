/*
 * Initialises the health component and fetches its shared data. The chain starts at initComponent,
 * which picks a config version, and continues to init, which fetches the app configuration. When
 * that fetch succeeds, init saves the config, version, ixdavex id and app id into ComponentDao. It
 * then calls setModuleParam, which splits the saved config into per-measurement entries by
 * category and sub-item name. The other request classes later read those ids from ComponentDao, so
 * their requests carry whatever the last successful init stored. queryHealthDataBean fetches the
 * home-page data the same way as the other request methods.
 */
package com.calmelin.component.hdc.net;

import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.bean.QueryHealthDataBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件初始化定义类
 */

public class HdcMainTask {

    /**
     * 初始化组件，
     *
     * @param appID
     * @param BaiYID
     */
    public static void initComponent(String appID,String BaiYID) {
        ComponentDao.getTimeVersion();
        // A non-blank version saved by an earlier successful fetch is sent back. Otherwise the
        // literal "0x0" is sent. For example, on first run nothing is stored, so "0x0" goes out;
        // once a reply carries a version, that version is stored and sent on the next run.
        if (StringUtils.isNotBlank(ComponentDao.getTimeVersion())) {
            init(appID,ComponentDao.getTimeVersion(),BaiYID);
        }else {
            init(appID,"0x0",BaiYID);
        }
    }

    /**
     * 初始化调用
     *
     * @param appID
     * @param BaiYID
     */
    public static void init(final String appID, String timeVersion, final String BaiYID) {
        // The callback uses MyApplication.getInstance() as its context, so it is not tied to any
        // screen.
        queryAppConfig(appID, timeVersion, new ApiCallBack2<QueryAppConfigBean>(MyApplication.getInstance()) {
            @Override
            public void onStart() {
                // These overrides only call the base class, so start, finish and failure keep the
                // default handling. On failure nothing is stored, and ComponentDao keeps any
                // earlier ids and config.
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
            public void onMsgSuccess(QueryAppConfigBean bean) {
                super.onMsgSuccess(bean);
                // Config and version are replaced only when the reply has a non-blank version. A
                // blank version keeps the previously cached config.
                if (!StringUtils.isBlank(bean.getVersion())) {
                    ComponentDao.setAppConfigInfo(bean);
                    ComponentDao.setTimeVersion(bean.getVersion());
                }
                // The ids are saved only on success and before setModuleParam. Requests that run
                // before this point use whatever ComponentDao held earlier.
                ComponentDao.setIxdavexId(BaiYID);
                ComponentDao.setAppId(appID);
                // setModuleParam reads the config back from ComponentDao, so it must run after
                // setAppConfigInfo. When the version was blank, it works on the older cached
                // config.
                setModuleParam();
            }

        });
    }

    /**
     * 配置App数据
     */
    private static void setModuleParam() {
        // Each item's sort string selects a category, and each sub-item is matched by exact name
        // into its own ComponentDao slot. Items with other sorts and sub-items with other names
        // are skipped. If a name repeats, the later entry overwrites the earlier one.
        if (ComponentDao.getAppConfigInfo().getItems().size() > 0) {
            for (QueryAppConfigBean.ItemsBean mBean : ComponentDao.getAppConfigInfo().getItems()) {
                //血糖
                if ("2".equals(mBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        // equals does an exact comparison, so a name with extra spaces or other
                        // text is not stored.
                        if ("非空腹".equals(subBean.getName())) {
                            ComponentDao.setBloodglucoseNonEConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        } else if ("空腹".equals(subBean.getName())) {
                            ComponentDao.setBloodglucoseEConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        }
                    }
                    //血氧
                } else if ("4".equals(mBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        if ("血氧".equals(subBean.getName())) {
                            ComponentDao.setBloodOxygenConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        }
                    }
                    //血压
                } else if ("1".equals(mBean.getSort())) {
                    // The diastolic and systolic sub-items are stored in separate slots, whichever
                    // order they arrive in.
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        if ("舒张压".equals(subBean.getName())) {
                            ComponentDao.setDiaBloodPressureConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        } else if ("收缩压".equals(subBean.getName())) {
                            ComponentDao.setSysBloodPressureConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                            // This shows the diastolic entry only if that sub-item came earlier in
                            // the list or was stored by a previous run.
                            Logger.d("---取得舒张压" + ComponentDao.getDiaBloodPressureConfigInfo());
                        }
                    }
                    //心电
                } else if ("5".equals(mBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        if ("心率".equals(subBean.getName())) {
                            ComponentDao.setElectrocardioConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        }
                    }
                    //体温
                } else if ("3".equals(mBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        if ("体温".equals(subBean.getName())) {
                            ComponentDao.setTemperatureConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        }
                    }
                    //体重
                } else if ("6".equals(mBean.getSort())) {
                    for (QueryAppConfigBean.ItemsBean.SubItemsBean subBean : mBean.getSubItems()) {
                        // Only the sub-item named BMI指数 is stored for sort "6", and any others are
                        // ignored.
                        if ("BMI指数".equals(subBean.getName())) {
                            ComponentDao.setWeightConfigInfo(subBean);
                            Logger.d("---" + subBean.getName());
                        }
                    }
                }

            }
        }
    }

    /**
     * 取得首页列表接口
     *
     * @param callBack
     */
    public static void queryHealthDataBean(final ApiCallBack2<QueryHealthDataBean> callBack) {
        // The home data request sends only the ixdavex id and parses a single bean.
        new AsyncTaskWrapper<QueryHealthDataBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Health/queryHealthData";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }


            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<QueryHealthDataBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 取得模块配置参数接口
     *
     * @param callBack
     */
    public static void queryAppConfig(final String app_id, final String timeVersion, final ApiCallBack2<QueryAppConfigBean> callBack) {
        // Uses the app_id argument, not the stored id, both in the body and as project code. init
        // saves the app id only after this request succeeds, so on first run the stored value
        // would not yet be set.
        new AsyncTaskWrapper<QueryAppConfigBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Health/queryAppConfig";
                TDevice.getVersionCode();
                MyApplication.CONTEXT.getPackageName();
                JSONObject object = new JSONObject();
                try {
                    object.put("app_id", app_id);
                    // system and app_identity are fixed literals. version is either the cached
                    // version or the fallback chosen in initComponent.
                    object.put("system", "Android");
                    object.put("app_identity", "123456");
                    object.put("version", timeVersion);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, app_id, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                // The TypeToken keeps Msg<QueryAppConfigBean> at runtime, so Gson builds the
                // nested items and sub-items that setModuleParam walks.
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<QueryAppConfigBean>>() {
                });
            }
        }.execute();

    }


}

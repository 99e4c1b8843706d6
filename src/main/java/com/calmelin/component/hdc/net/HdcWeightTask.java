/*
 * Sends weight requests to the component server and stores the user's profile locally. Paged and
 * history queries follow the pattern used for temperature. An anonymous AsyncTaskWrapper builds a
 * JSON body in onGetData and posts it synchronously with OkHttpUtil, then onParseJson converts the
 * reply text into an ApiResult for the caller's ApiCallBack2. setUserInfoData differs: it runs at
 * once with no network call, validates three fields, and writes them through
 * ComponentDao.setPersonalInfo. Every request body is stamped with the id ComponentDao returns.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.QueryWeightByHistory;
import com.calmelin.component.hdc.bean.WeightListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.jalneno.health.model.HealthWeightModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcWeightTask {
    /**
     * Toasts only the first blank field, checked in the order sex, age, height, and stores nothing;
     * otherwise stores all three as one JSON string.
     */
    public static void setUserInfoData(final String sex, final String age, final String height){
        // The checks run in the order sex, age, height, so with both sex and age blank only the
        // sex message appears.
        if (StringUtils.isBlank(sex)){
            PopupUtil.toast("性别不能为空！");
            return;
        }else if (StringUtils.isBlank(age)){
            PopupUtil.toast("年龄不能为空！");
            return;
        }else if (StringUtils.isBlank(height)){
            PopupUtil.toast("身高不能为空！");
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("sex",sex);
            object.put("age",age);
            object.put("height",height);
            // Stored as one JSON string; sex "1", age "30", height "170" becomes
            // {"sex":"1","age":"30","height":"170"}.
            ComponentDao.setPersonalInfo(object.toString());
        } catch (JSONException e) {
            // On a JSON error the failure is only printed: nothing is stored and no toast is
            // shown, so the caller cannot tell it apart from success.
            e.printStackTrace();
        }
    }


    /**
     * Fetches one page of weight records; page_no and page_size are sent unchanged as page_number
     * and page_count.
     */
    public static void queryWeightByPage(final int page_no, final int page_size, final String max_value,
                                         final String min_value, final ApiCallBack2<WeightListBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The endpoint path is appended to HOST_URL_COMPONENT at request time.
                String url = AppConstants.HOST_URL_COMPONENT + "Weight/queryWeightByPage";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    // The date window comes from DateUtil.setTilteMessage() and
                    // DateUtil.getCurrentDate() at build time, not from the caller.
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    // A null max_value or min_value removes that key under org.json, so the filter
                    // is simply absent from the body.
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrowing as MyException routes the JSON failure to the wrapper's error
                    // handling instead of posting a partial body.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // TypeToken's anonymous subclass keeps Msg<WeightListBean> as the full generic
                // type for Gson to decode.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<WeightListBean>>() {
                });
            }
        }.execute();
    }
    //下拉加载数据
    public static void queryWeightByPullPage(final int page_no, final int page_size, final String max_value,
                                             final String min_value, final ApiCallBack2<WeightListBean> callBack) {
        // Posts to the same Weight/queryWeightByPage endpoint with the same fields as
        // queryWeightByPage, so callers get identically shaped replies.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Weight/queryWeightByPage";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<WeightListBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 查询体重历史数据
     */
    public static void queryWeightByHistory(final String type, final String count,
                                            final ApiCallBack2<List<QueryWeightByHistory>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                // History queries take type and count as strings and send them verbatim, with no
                // date window.
                String url = AppConstants.HOST_URL_COMPONENT + "Weight/queryWeightByHistory";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("type", type);
                    object.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Decodes a list so it fits the callback's List<QueryWeightByHistory> type.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<QueryWeightByHistory>>>() {
                });
            }
        }.execute();
    }


    /**
     * mod must be non-null: its getters run inside onGetData, and a NullPointerException there is
     * not a JSONException, so the catch below does not convert it.
     */
    public static void SubmitWeightData(final HealthWeightModel mod, final String monitor_datetime, final int type,
                                        final ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Weight/submitWeight";
                JSONObject object = new JSONObject();
                try {
                    // The id is fetched at send time from ComponentDao, like the query methods.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    object.put("input_type", type);
                    object.put("monitor_datetime", monitor_datetime);
                    // A null value from any getter drops that key from the body; a NaN or infinite
                    // Double would raise JSONException and become MyException.
                    object.put("weight", mod.getWeight());
                    object.put("fat", mod.getFat());
                    object.put("bone", mod.getBone());
                    object.put("water", mod.getWater());
                    object.put("bmi", mod.getBmi());
                    object.put("fat_mass", mod.getMuscle());
                    object.put("basal_metabolic_rate", mod.getBmr());
                    object.put("visceral_level", mod.getVisceral());
                    // Logs the full body, including every measurement, at debug level just before
                    // posting.
                    Log.d("TAG", "==params==" + object);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                Log.d("TAG", "==josnStr==" + jsonStr);
                // The reply is read as a plain message via createBySimpleMsgStr, which is why the
                // callback needs no bean type.
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();


    }


}

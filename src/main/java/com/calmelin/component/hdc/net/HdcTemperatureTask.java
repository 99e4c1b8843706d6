/*
 * Sends temperature requests to the component server and hands the parsed replies to an
 * ApiCallBack2. Each public method builds an anonymous AsyncTaskWrapper around the caller's
 * callback, then calls execute(). In that wrapper, onGetData builds a JSON body and posts it with
 * OkHttpUtil, returning the response text. onParseJson turns that text into an ApiResult. The only
 * shared input is what ComponentDao returns for the user id and app id, read each time a request
 * body is built.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.QueryTemperatureByHistory;
import com.calmelin.component.hdc.bean.TemperatureListBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcTemperatureTask {
    /**
     * Fetches one page of temperature records; page_no and page_size go out unchanged as
     * page_number and page_count.
     */
    public static void queryTemperatureByPage(final int page_no, final int page_size, final String max_value,
                                                final String min_value, final ApiCallBack2<TemperatureListBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                // The URL is assembled from AppConstants.HOST_URL_COMPONENT each time onGetData
                // runs, so a changed host constant applies to the next request.
                String url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByPage";
                JSONObject object = new JSONObject();
                try {
                    // Read from ComponentDao while the body is built, not when the method is
                    // called, so the id current at send time is the one sent.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // Example: page_no 2, page_size 10 give "page_number":2 and "page_count":10 in
                    // the body.
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    // The time window is not a parameter: start_datetime comes from
                    // DateUtil.setTilteMessage() and end_datetime from DateUtil.getCurrentDate(),
                    // both evaluated as the body is built.
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    // With org.json, putting a null value removes the key, so a null max_value or
                    // min_value leaves that field out of the body instead of sending null.
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    // Synchronous post; the returned string is the raw reply that onParseJson
                    // later receives, and the callback's context is passed along with the app id.
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSON error is rethrown as MyException rather than swallowed, so the
                    // wrapper's error path sees it instead of an empty reply.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<TemperatureListBean> for Gson, which the erased class alone would lose.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<TemperatureListBean>>() {
                });
            }
        }.execute();
    }
    //下拉加载数据
    public static void queryTemperatureByPullPage(final int page_no, final int page_size, final String max_value,
                                                    final String min_value, final ApiCallBack2<TemperatureListBean> callBack) {
        // Builds exactly the same request as queryTemperatureByPage; the two differ only in
        // name.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByPage";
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
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<TemperatureListBean>>() {
                });
            }
        }.execute();
    }



    /**
     * 查询体温历史数据
     */
    public static void queryTemperatureByHistory(final String type, final String count, final ApiCallBack2<List<QueryTemperatureByHistory>> callBack) {
        // type and count are strings passed through verbatim as "type" and "count"; no paging or
        // date window is added here.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Temperature/queryTemperatureByHistory";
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
                // Parses the payload as a list, matching the callback's
                // List<QueryTemperatureByHistory> type.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<QueryTemperatureByHistory>>>() {
                });
            }
        }.execute();
    }


    /**
     * The callback is raw-typed because the reply is read only as a message string, with no bean
     * type.
     */
    public static void SubmitTemperatureData(final Double temperature, final String monitor_datetime,final int type, final ApiCallBack2 callBack){
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Temperature/submitTemperature";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // A null temperature drops the key; NaN or an infinite Double makes org.json
                    // throw JSONException, which surfaces as MyException.
                    object.put("temperature", temperature);
                    object.put("input_type", type);
                    object.put("monitor_datetime", monitor_datetime);
                    // Logs the whole request body at debug level before it is posted.
                    Log.d("TAG","==params=="+object);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                Log.d("TAG","==josnStr=="+jsonStr);
                // Uses createBySimpleMsgStr, so no TypeToken is needed and the reply is not mapped
                // to a bean.
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();


    }
}

/*
 * Sends blood oxygen requests: two paged list queries, a history query and a submit. The request
 * flow is the same as for blood sugar: an anonymous AsyncTaskWrapper around the caller's callback
 * builds a JSON body in onGetData and posts it. The body carries ixdavex_id and is sent with the
 * app id, both read from ComponentDao when the request runs. onParseJson then decodes the reply
 * into an ApiResult. Unlike the glucose queries, the paged queries here take a single max/min
 * pair.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.OxygenListBean;
import com.calmelin.component.hdc.bean.QueryOxygenByHistory;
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

public class HdcBloodOxygenTask {

    /**
     * 分页获取血氧列表
     *
     * @param page_no
     * @param page_size
     * @param callBack
     */
    public static void queryOxygenByPage(final int page_no, final int page_size, String max_value, String min_value, ApiCallBack2<OxygenListBean> callBack) {
        // Passing the callBack to the wrapper also makes its context available to the post inside
        // onGetData.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByPage";
                JSONObject params = new JSONObject();
                try {
                    // The id is read when the request runs, not when this method is called.
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    // The date window runs from DateUtil.setTilteMessage to the current date,
                    // computed at send time.
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    // Only one bound pair is sent; there are no max_value1/min_value1 fields for
                    // this measurement.
                    params.put("max_value", max_value);
                    params.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException while building the body is rethrown as MyException.json.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                // The TypeToken keeps Msg<OxygenListBean> as the target type for Gson.
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<OxygenListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 下拉获取血氧列表
     *
     * @param page_no
     * @param page_size
     * @param callBack
     */
    public static void queryOxygenByPullPage(final int page_no, final int page_size, String max_value, String min_value, ApiCallBack2<OxygenListBean> callBack) {
        // Sends the same body to the same endpoint as queryOxygenByPage, so the two must be
        // changed together.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByPage";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    params.put("page_number", page_no);
                    params.put("page_count", page_size);
                    params.put("start_datetime", DateUtil.setTilteMessage());
                    params.put("end_datetime", DateUtil.getCurrentDate());
                    params.put("max_value", max_value);
                    params.put("min_value", min_value);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<OxygenListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询历史血氧
     *
     * @param type
     * @param count
     * @param callBack
     */
    public static void queryOxygenByHistory(String type, String count, ApiCallBack2<List<QueryOxygenByHistory>> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/queryOxygenByHistory";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // type and count go out as the caller's strings; unlike the glucose history
                    // query, no sub-type field is sent.
                    params.put("type", type);
                    params.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                // The reply payload is decoded as a list of QueryOxygenByHistory items.
                return ApiResult.createBySimpleMsgBean(josnStr, new TypeToken<Msg<List<QueryOxygenByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 血氧数据上传
     *
     * @param oxygen
     * @param monitor_datetime
     * @param type
     * @param callBack
     */
    public static void SubmitBloodOxygenData(int oxygen, String monitor_datetime, int type, ApiCallBack2 callBack) {
        // The raw callback type matches the untyped message result parsed below.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "Oxygen/submitOxygen";
                JSONObject params = new JSONObject();
                try {
                    params.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // oxygen is a primitive int, so this field is always present in the body.
                    params.put("oxygen", oxygen);
                    // The type argument is sent as input_type, and no separate type field is sent
                    // for oxygen.
                    params.put("input_type", type);
                    params.put("monitor_datetime", monitor_datetime);
                    // Logs the full request body at debug level under the tag "TAG".
                    Log.d("TAG", "==params==" + params);
                    return OkHttpUtil.postSyncWithProjectCode(url, params, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String josnStr) throws Exception {
                Log.d("TAG", "==josnStr==" + josnStr);
                // The reply is parsed as a plain message, so the callback gets no decoded bean.
                return ApiResult.createBySimpleMsgStr(josnStr);
            }
        }.execute();
    }
}

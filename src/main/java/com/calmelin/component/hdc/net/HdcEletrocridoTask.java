/*
 * Sends the heart-rate requests of the component to the server: two paged list queries, a history
 * statistics query and the submission of one reading. Each public method creates an anonymous
 * AsyncTaskWrapper. Its onGetData assembles a JSON body and posts it synchronously, and its
 * onParseJson converts the reply into an ApiResult that reaches the caller's ApiCallBack2. The
 * ixdavex id and app id come from ComponentDao when the task runs, so they reflect whatever
 * HdcMainTask stored last.
 */
package com.calmelin.component.hdc.net;

import android.util.Log;

import com.calmelin.component.hdc.bean.HeartRateListBean;
import com.calmelin.component.hdc.bean.QueryHeartRateByHistory;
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

/**
 * Only static request methods, with no state of its own. Every call starts an independent task
 * whose outcome arrives through the callback alone.
 */
public class HdcEletrocridoTask {
    /**
     * 历史心率列表
     *
     * @param page_no
     * @param page_size
     */
    public static void queryHeartRateByPage(final int page_no, final int page_size,
                                            final String max_value, final String min_value,
                                            final ApiCallBack2<HeartRateListBean> callBack) {
        // Passing the callback to the wrapper lets it report success or failure. execute starts
        // the task, and nothing is returned here.
        new AsyncTaskWrapper<HeartRateListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Built from the shared host constant. queryHeartRateByPullPage posts to this same
                // endpoint.
                String url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByPage";
                JSONObject object = new JSONObject();
                try {
                    // Read when the task runs, not when the method is called.
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // Passed as page_number and page_count unchanged, with no offset applied in
                    // this code.
                    object.put("page_number", page_no);
                    object.put("page_count", page_size);
                    // The window runs from DateUtil.setTilteMessage() to
                    // DateUtil.getCurrentDate(), both evaluated at send time.
                    object.put("start_datetime", DateUtil.setTilteMessage());
                    object.put("end_datetime", DateUtil.getCurrentDate());
                    // A single bound pair, unlike blood pressure, which sends two pairs. A null
                    // bound is left out of the body, since put with a null value removes the name.
                    object.put("max_value", max_value);
                    object.put("min_value", min_value);
                    // Synchronous post with the stored app id as project code. The response text
                    // goes on to onParseJson.
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrown as MyException to match the declared throws clause of onGetData.
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                // The TypeToken subclass keeps Msg<HeartRateListBean> at runtime so Gson can fill
                // the nested bean.
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<HeartRateListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 历史心率列表(上拉加载)
     *
     * @param page_no
     * @param page_size
     */
    public static void queryHeartRateByPullPage(final int page_no, final int page_size,
                                                final String max_value, final String min_value,
                                                final ApiCallBack2<HeartRateListBean> callBack) {
        // Same endpoint, body and parsing as queryHeartRateByPage. Keep the two in step when
        // either changes.
        new AsyncTaskWrapper<HeartRateListBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByPage";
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
            public ApiResult onParseJson(String responseStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<HeartRateListBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 心率历史统计数据
     *
     * @param type
     * @param count
     * @param callBack
     */
    public static void queryHeartRateByHistory(final String type, final String count, final ApiCallBack2<List<QueryHeartRateByHistory>> callBack) {
        // History statistics: only the ixdavex id, type and count are sent, with no paging or date
        // range.
        new AsyncTaskWrapper<List<QueryHeartRateByHistory>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "HeartRate/queryHeartRateByHistory";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // type and count are forwarded as the strings given.
                    object.put("type", type);
                    object.put("count", count);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                // The callback receives a list of history entries rather than a single bean.
                return ApiResult.createBySimpleMsgBean(responseStr, new TypeToken<Msg<List<QueryHeartRateByHistory>>>() {
                });
            }
        }.execute();
    }

    /**
     * 提交心率数据
     *
     * @param heart_rate
     * @param callBack
     */
    public static void SubmitEletrocridoData(final Double heart_rate, final String monitor_datetime,
                                             final int type, final ApiCallBack2 callBack) {
        // Raw callback and Object wrapper, because the submission expects no typed payload.
        new AsyncTaskWrapper<Object>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL_COMPONENT + "HeartRate/submitHeartRate";
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", ComponentDao.getIxdavexId());
                    // A NaN or infinite heart_rate makes put throw JSONException, and a null one
                    // omits the key.
                    object.put("heart_rate", heart_rate);
                    object.put("input_type", type);
                    // Forwarded as given, so the caller is responsible for the date format.
                    object.put("monitor_datetime", monitor_datetime);
                    // Writes the whole request body, including the ixdavex id, to the debug log.
                    Log.d("TAG", "==params==" + object);
                    return OkHttpUtil.postSyncWithProjectCode(url, object, ComponentDao.getAppId(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String responseStr) throws Exception {
                Log.d("TAG", "==josnStr==" + responseStr);
                // Only the message envelope is parsed from the reply.
                return ApiResult.createBySimpleMsgStr(responseStr);
            }
        }.execute();

    }

}

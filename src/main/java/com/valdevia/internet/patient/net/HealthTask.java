/*
 * Makes two background requests for urine-test records tied to the signed-in user: one triggers a
 * server-side operation with a String reply, and the other fetches a page of
 * HealthNiaojianRecordBean entries. Both follow the same AsyncTaskWrapper pattern as the doctor
 * requests. The body is built from identifiers read from UserDao and posted through postSyncNoAES
 * rather than postSync, then parsed through a Msg TypeToken into the callback's type.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.HealthNiaojianRecordBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthTask {

    /**
     * 同步尿检记录
     */
    public static void tongbuNiaojian(ApiCallBack2<String> calBack) {
        new AsyncTaskWrapper<String>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // Both identifiers come from UserDao at call time. A JSONException is only
                    // logged, and whatever keys were already put are still sent.
                    object.put("ixdavex_id", UserDao.getIxdavexID());
                    object.put("certificateId", UserDao.getCertificateId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses postSyncNoAES, unlike the postSync calls used for doctor requests.
                return OkHttpUtil.postSyncNoAES(TaskConstants.tongbuNiaojian, object, calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取尿检记录的list
     * @param count     一页显示多少条
     * @param page      第几页
     * @param calBack   request call back
     */
    public static void getUrineList(final int count,final int page, ApiCallBack2<List<HealthNiaojianRecordBean>> calBack){
        new AsyncTaskWrapper<List<HealthNiaojianRecordBean>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("ixdavex_id", UserDao.getIxdavexID());
                    // Paging goes under the keys "count" and "page" as strings, for example page 3
                    // becomes "3", instead of going through OkHttpUtil.addPage.
                    object.put("count", count+"");
                    object.put("page", page+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getUrineList, object, calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<HealthNiaojianRecordBean>>>() {
                });
            }
        }.execute();
    }
}

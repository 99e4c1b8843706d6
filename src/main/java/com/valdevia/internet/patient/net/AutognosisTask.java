/*
 * Each static method here builds an anonymous AsyncTaskWrapper around the caller's ApiCallBack2,
 * supplies the raw JSON string in onGetData, turns it into an ApiResult in onParseJson, then
 * starts it with execute. One method reads a text file named bodypartlib through AreaDao; the
 * others post a JSONObject of their arguments to a TaskConstants endpoint with
 * OkHttpUtil.postSyncNoAES and unwrap a Msg envelope into the expected bean type. Each call
 * creates its own wrapper and shares no state.
 */
package com.valdevia.internet.patient.net;

import android.content.Context;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.BodyPartBean;
import com.valdevia.internet.patient.bean.DiseaseBean;
import com.valdevia.internet.patient.bean.DiseaseInfoBean;
import com.valdevia.internet.patient.bean.HealthPlanScoreInobean;
import com.valdevia.internet.patient.bean.HealthSelfAppraiseBean;
import com.valdevia.internet.patient.bean.SymptomBean;
import com.valdevia.internet.patient.dao.AreaDao;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing needs constructing before use.
 */
public class AutognosisTask {

    /**
     * 从本地文件读取身体部位列表
     * @param context
     * @param back
     */
    public static void getBodyPart(final Context context, ApiCallBack2<List<BodyPartBean>> back) {
        // Unlike the network calls, the data comes from the local file bodypartlib read with the
        // passed context; the callback's context is not used.
        new AsyncTaskWrapper(back){

            @Override
            public String onGetData() throws MyException {
               return AreaDao.readTxtFile(context,"bodypartlib");
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The file content is parsed straight into the list with GsonUtil and set as the
                // entity, with no Msg envelope to unwrap; the anonymous TypeToken subclass keeps
                // the List<BodyPartBean> element type at runtime.
                List<BodyPartBean> obj = GsonUtil.fromJson(jsonStr, new TypeToken<List<BodyPartBean>>() {
                });
                return new ApiResult<List<BodyPartBean>>()
                        .setEntity(obj);
            }
        }.execute();
    }

    /**
     * 获取 部位相应的症状
     * @param partId
     * @param sexType
     * @param callBack
     */
    public static void getSymptomByBodyPart(final String partId, final String sexType, final ApiCallBack2<List<SymptomBean>> callBack) {
        // Parameters are final because the anonymous wrapper reads them later inside onGetData.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // JSONObject.put removes the key when the value is null, so a null partId or
                    // sexType is absent from the request body rather than sent as null.
                    json.put("partId", partId);
                    json.put("sexType", sexType);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The callback supplies the context for the request, and the returned string is
                // what gets parsed below.
                return OkHttpUtil.postSyncNoAES(TaskConstants.getSymptomByBodyPart, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // The response is expected as a Msg envelope whose payload is a list of
                // SymptomBean; createBySimpleMsgBean builds the ApiResult from it using this
                // TypeToken.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<SymptomBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取自诊管理列表
     * @param callBack
     */
    public static void getHealthSelfAppraise(final ApiCallBack2<List<HealthSelfAppraiseBean>> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                // The request carries an empty JSONObject, since this method takes no filter
                // arguments.
                JSONObject json = new JSONObject();

                return OkHttpUtil.postSyncNoAES(TaskConstants.getHealthSelfAppraise, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<HealthSelfAppraiseBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取症状对应的疾病
     * @param callBack
     */
    public static void getHealthSelfAppraise(final String symptomId, final String sexType,final ApiCallBack2<List<DiseaseBean>> callBack) {
        // Overload of the callback-only method: passing symptomId and sexType selects this
        // version, which posts to getSelfDiagnosisDisease and delivers a list of DiseaseBean
        // instead of HealthSelfAppraiseBean.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("symptomId",symptomId);
                    json.put("sexType",sexType);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getSelfDiagnosisDisease, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<List<DiseaseBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取疾病相关信息
     * @param diseaseId
     * @param sexType
     * @param callBack
     */
    public static void getSelfDiagnosisDiseaseDetail(final String diseaseId, final String sexType, final ApiCallBack2<DiseaseInfoBean> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("diseaseId", diseaseId);
                    json.put("sexType", sexType);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getSelfDiagnosisDiseaseDetail, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // Same request shape as the symptom lookup, keyed by diseaseId, but the payload is
                // a single DiseaseInfoBean rather than a list, so the TypeToken names
                // Msg<DiseaseInfoBean>.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<DiseaseInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取健康评分详情
     * @param accountId
     * @param callBack
     */
    public static void getHealthPlanScoreIno(final String accountId, final ApiCallBack2<HealthPlanScoreInobean> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Only accountId is sent; a null id leaves the body empty because put removes
                    // null values.
                    json.put("accountId", accountId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getHealthPlanScoreInfo, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<HealthPlanScoreInobean>>() {
                });
            }
        }.execute();
    }

    /**
     * 提交自评分享记录
     * @param healthSelfAppraiseId
     * @param accountId
     * @param shareType
     * @param callBack
     */
    public static void appraiseShareAccount(final String healthSelfAppraiseId, final String accountId, final String shareType, final ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // All three ids are sent as given, with no checks here; a null one is left out
                    // of the body.
                    json.put("healthSelfAppraiseId", healthSelfAppraiseId);
                    json.put("accountId", accountId);
                    json.put("shareType", shareType);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.appraiseShareAccount, json, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // No bean is produced, so the raw ApiCallBack2 gets a result built by
                // createBySimpleMsgStr instead of a typed Msg.
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        }.execute();
    }
}

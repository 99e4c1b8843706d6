/*
 * Wraps the user-related server calls of the patient app as static helpers that all follow one
 * pattern. Each creates an anonymous AsyncTaskWrapper bound to the caller's ApiCallBack2. Its
 * onGetData builds a JSON request body and posts it with OkHttpUtil.postSync to a TaskConstants
 * endpoint, and its onParseJson turns the returned text into an ApiResult. Calls that expect no
 * payload parse with createBySimpleMsgStr, while the others pass a Gson TypeToken for Msg of the
 * expected bean type. The only state the calls share is the logged-in account id, which some
 * requests read from UserDao when the body is built, and each method starts its request by calling
 * execute().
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
import com.valdevia.internet.patient.bean.AddAllergicResult;
import com.valdevia.internet.patient.bean.BindTypesBean;
import com.valdevia.internet.patient.bean.UpdatePictureBean;
import com.valdevia.internet.patient.bean.UserAllergicBean;
import com.valdevia.internet.patient.bean.UserInfoBackBean;
import com.valdevia.internet.patient.bean.UserInfoBean;
import com.valdevia.internet.patient.bean.YfzDoctorId;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTask {


    /**
     * Public entry for feedback: callers give only the files, content, account, phone and
     * versionType, and this overload fills status, systemType and deviceType with the fixed values
     * "1", "2" and "1" before delegating.
     */
    public static void updateFeedback(List<UpdatePictureBean> pictureBeanList, String content, String accountId, String phoneNo, String versionType, ApiCallBack2 callBack) {
        updateFeedback(pictureBeanList,content,accountId,phoneNo,"1","2","1",versionType,callBack);
    }
    private static void updateFeedback(final List<UpdatePictureBean> pictureBeanList, final String content, final String accountId, final String phoneNo, final String status, final String systemType, final String deviceType, final String versionType, final ApiCallBack2 callBack) {
        // The wrapper is created with the caller's callback, which also supplies the context
        // handed to postSync.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                try {
                    // A null or empty picture list is not an error: the loop is skipped and
                    // listFile is still sent, as an empty array.
                    if (pictureBeanList != null && pictureBeanList.size() > 0) {
                        for (UpdatePictureBean pictureBean : pictureBeanList) {
                            JSONObject itemJson = new JSONObject();
                            // Each picture becomes one object with its id, URL and sequence, added
                            // to the array in list order.
                            itemJson.put("fileId", pictureBean.getFileId());
                            itemJson.put("fileUrl", pictureBean.getFileUrl());
                            itemJson.put("fileSeq", pictureBean.getFileSeq());
                            jsonArray.put(itemJson);
                        }
                    }
                    jsonObject.put("listFile", jsonArray);
                    // Android's JSONObject.put removes the key when the value is null, so a null
                    // content, account or phone is left out of the body instead of being sent as
                    // null.
                    jsonObject.put("messageContent", content);
                    jsonObject.put("accountId", accountId);
                    jsonObject.put("phoneNo", phoneNo);
                    jsonObject.put("status", status);
                    jsonObject.put("systemType", systemType);
                    jsonObject.put("deviceType", deviceType);
                    jsonObject.put("versionType", versionType);


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that cannot be built is reported as MyException.json instead of
                    // posting a partial request.
                    throw MyException.json(e);
                }


                // The response text returned here is what onParseJson below receives.
                return OkHttpUtil.postSync(TaskConstants.feedback, jsonObject, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {

                // The feedback reply is read only as a plain message, with no bean type.
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();
    }
    public static void getBasicInfo(final String uid,final ApiCallBack2<UserInfoBean> callBack) {
        new AsyncTaskWrapper(callBack){
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("accountId",uid);
                } catch (JSONException e) {
                    // Unlike the feedback call, a failed put is only logged and the request is
                    // still posted, with accountId absent from the body.
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getBasicInfo,jsonObject,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The anonymous TypeToken subclass keeps the generic type Msg<UserInfoBean> at
                // runtime, which erasure would otherwise drop, so Gson can build the bean inside
                // the message.
                return ApiResult.createBySimpleMsgBean(data,new TypeToken<Msg<UserInfoBean>>(){});
            }
        }.execute();
    }
    /**
     * 获取Yfz医生id
     * @param doctorId 医生编号
     * @param callBack
     */
    public static void getYfzDoctorId(final String doctorId,final ApiCallBack2<YfzDoctorId> callBack) {
        new AsyncTaskWrapper(callBack){
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("doctorId",doctorId);
                } catch (JSONException e){
                    // As in getBasicInfo, a failed put is only logged and the request still goes
                    // out without doctorId.
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getYfzDoctorId,jsonObject,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data,new TypeToken<Msg<YfzDoctorId>>(){});
            }
        }.execute();
    }
    /**
     * Sends the map as a flat JSON object with one key per entry, so the fields sent are exactly
     * those the caller puts in the map; registParamsMap must be non-null, since entrySet is called
     * without a check.
     */
    public static void updateBasicInfo(final Map<String,String > registParamsMap,final ApiCallBack2<UserInfoBackBean> callBack) {
        new AsyncTaskWrapper(callBack){
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject=new JSONObject();
                for(Map.Entry<String,String> m:registParamsMap.entrySet()){
                    try {
                        // A null key makes put throw JSONException, so that entry is logged and
                        // skipped while the remaining entries are still sent; a null value leaves
                        // the key out.
                        jsonObject.put(m.getKey(),m.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return OkHttpUtil.postSync(TaskConstants.updateBasicInfo,jsonObject,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data,new TypeToken<Msg<UserInfoBackBean>>(){});
            }
        }.execute();
    }

    /**
     * 添加过敏史
     *
     * @param patientId    患者id
     * @param allergic    过敏原
     * @param createManId  创建人id
     * @param createManName 创建人姓名
     */
    public static void addPatientAllertic(final String patientId,final String allergic,final String createManId,final String createManName, final ApiCallBack2<AddAllergicResult> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("patientId", patientId);
                    jsonObject.put("allergic", allergic);
                    jsonObject.put("createManId", createManId);
                    jsonObject.put("createManName", createManName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addPatientAllergic, jsonObject, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // All four allergy fields go out in one body, and the reply payload is parsed as
                // an AddAllergicResult.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<AddAllergicResult>>() {});
            }
        }.execute();
    }

    /**
     * 删除过敏史
     *
     * @param allergicId    过敏项id
     */
    public static void deletePatientAllergic(final String allergicId, final ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("allergicId", allergicId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.deletePatientAllergic, jsonObject, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Deletion expects no data back, so only the message is parsed.
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();
    }

    /**
     * 查询过敏史
     *
     * @param patientId    患者id
     */
    public static void queryPatientAllergic(final String patientId, final ApiCallBack2<List<UserAllergicBean>> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("patientId", patientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryPatientAllergic, jsonObject, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The TypeToken here describes a list, so the message payload is read as a JSON
                // array of allergy entries.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<UserAllergicBean>>>() {});
            }
        }.execute();
    }

    /**
     * 更新JPushId
     * @param jpushid 推送注册id
     */

    public static void updateJPushId(String jpushid,ApiCallBack2<Msg> callBack) {
        new AsyncTaskWrapper(callBack){
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject=new JSONObject();
                try {
                    // The account id is read from UserDao when the body is built, not passed by
                    // the caller, so this call depends on a user being stored there; systemId is a
                    // fixed "02".
                    jsonObject.put("accountId", UserDao.getUserId());
                    jsonObject.put("registerId",jpushid);
                    jsonObject.put("systemId","02");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.addOrUpdateUserJgConfig,jsonObject,callBack.getCalBackContext());
            }
            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();
    }


    /**
     * deleteAllMessageByAccountId
     *
     * @param messageType 消息分类
     */
    public static void deleteAllMessageByAccountId(final String messageType,final ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();


                try {
                    // As in updateJPushId, the account comes from UserDao; systemType is fixed at
                    // "2" and only messageType varies per call.
                    jsonObject.put("accountId", UserDao.getUserId());
                    jsonObject.put("systemType","2");
                    jsonObject.put("messageType",messageType
                        );


                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

                return OkHttpUtil.postSync(TaskConstants.deleteAllMessageByAccountId, jsonObject, callBack.getCalBackContext());
            }


            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();
    }

    /**
     * 查询绑定类型列表
     *
     * @param projectCode 项目编码
     */
    public static void getBindTypes(final String projectCode, final ApiCallBack2<List<BindTypesBean>> callBack) {
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("projectCode", projectCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getBindTypes, jsonObject, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The reply is parsed as a list of BindTypesBean for the given projectCode.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<BindTypesBean>>>() {});
            }
        }.execute();
    }
}

/*
 * Wraps the patient app's follow-up-visit server calls, plus a few related conversation calls, as
 * static methods. Each method builds an anonymous AsyncTaskWrapper around the caller's callback.
 * Its onGetData puts the arguments into a JSONObject and posts it synchronously to a fixed
 * TaskConstants endpoint. Its onParseJson turns the response text into an ApiResult through a Gson
 * TypeToken. The methods return void, so results reach the caller through the callback given to
 * the wrapper. Some requests read the patient id from UserDao instead of taking it as an argument,
 * so those depend on a stored patient id.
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
import com.valdevia.internet.patient.bean.ReviewConditionInfoBean;
import com.valdevia.internet.patient.bean.ReviewDoctorListBaen;
import com.valdevia.internet.patient.bean.ReviewGetConId;
import com.valdevia.internet.patient.bean.ReviewIsFirst;
import com.valdevia.internet.patient.bean.ReviewSaveIdcard;
import com.valdevia.internet.patient.bean.ReviewToBeTreatedNum;
import com.valdevia.internet.patient.bean.UpdatePictureBean;
import com.valdevia.internet.patient.bean.ZiXunFeiYongBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复诊模块
 */
public class ReviewTask {

    /**
     * 是否初复诊判断
     */
    public static void isFirstRevisit(ApiCallBack2<ReviewIsFirst> callBack) {
        // The patient id comes from UserDao, not from the caller, so this request describes
        // whichever patient is stored there when onGetData runs.
        new AsyncTaskWrapper<ReviewIsFirst>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // A fresh body is built on each onGetData call, so no request state is shared
                // between calls.
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", UserDao.getPatientId());
                } catch (JSONException e) {
                    // If put fails, the trace is printed and execution carries on, so the post
                    // still goes out with only the keys added before the failure.
                    e.printStackTrace();
                }
                // postSync returns the response body as a string; onGetData hands it back, and the
                // wrapper passes it on to onParseJson below.
                return OkHttpUtil.postSync(TaskConstants.isFirstRevisit,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The empty anonymous subclass of TypeToken keeps the full generic type
                // Msg<ReviewIsFirst> at runtime, so Gson can build the inner bean; without the
                // braces the type argument would be erased.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewIsFirst>>() {
                });
            }
        }.execute();
    }

    /**
     * 保存身份证号
     */
    public static void saveIdCardNo(String patientName, String idCardNo, ApiCallBack2<ReviewSaveIdcard> callBack) {
        new AsyncTaskWrapper<ReviewSaveIdcard>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", UserDao.getPatientId());
                    // With org.json, putting a null value removes the key, so a null name or id
                    // number is left out of the body rather than sent as null.
                    json.put("patientName", patientName);
                    json.put("idCardNo", idCardNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.saveIdCardNo,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewSaveIdcard>>() {
                });
            }
        }.execute();
    }

    /**
     * 查询医生设置及状态
     */
    public static void queryDoctorSettingAndStatus(String yfzDoctorId, String
            doctorId, String patientId, ApiCallBack2<ZiXunFeiYongBean> callBack) {
        new AsyncTaskWrapper<ZiXunFeiYongBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("yfzDoctorId", yfzDoctorId);
                    json.put("doctorId", doctorId);
                    json.put("patientId", patientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the methods above, a failure to build the body is rethrown as
                    // MyException, so onGetData stops before anything is posted.
                    throw MyException.json(e);
                }
                // All three ids come from the caller here, including patientId; nothing is read
                // from UserDao.
                return OkHttpUtil.postSync(TaskConstants.queryDoctorSettingAndStatus,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ZiXunFeiYongBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 是否可开启问诊窗口
     */
    public static void canOpenConversation(String doctorId, ApiCallBack2<ZiXunFeiYongBean> callBack) {
        new AsyncTaskWrapper<ZiXunFeiYongBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in the previous method, a body-building failure aborts the request
                    // instead of sending a partial body.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.canOpenConversation,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ZiXunFeiYongBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 检查患者与医生的计数
     */
    public static void checkPatientDoctorCount(String doctorId, ApiCallBack2 callBack) {
        // The wrapper and callback are raw types here, so no compile-time link exists between the
        // callback's type and what onParseJson produces.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    // Pairs the stored patient id from UserDao with the doctor id argument.
                    json.put("patientId", UserDao.getPatientId());
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.checkPatientDoctorCount,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // A TypeToken of raw Msg gives Gson no element type, so any payload in the message
                // is not mapped onto a specific bean.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 结束问诊聊天功能
     *
     * @param orderId   订单ID
     * @param doctorId  医生id
     * @param patientId 患者id
     */
    public static void changeConversationStatus(String orderId, String doctorId, String patientId, String isOlympic, ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("orderId", orderId);
                    json.put("doctorId", doctorId);
                    json.put("patientId", patientId);
                    // The status is always the string "3", whatever the arguments; callers cannot
                    // choose another status through this method.
                    json.put("conversationStatus", "3");
                    // isOlympic is forwarded as the caller's string without checks; a null leaves
                    // the key out of the body.
                    json.put("isOlympic", isOlympic);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception is rethrown, so no request is posted when a field cannot be
                    // added.
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changeConversationStatus,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The response goes through createBySimpleMsgStr instead of a TypeToken, so no
                // bean type is given for the message payload.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 获取待就诊人数
     */
    public static void getToBeTreatedNum(String conversationId, ApiCallBack2<ReviewToBeTreatedNum> callBack) {
        // The wrapper is raw although the callback is typed; the ReviewToBeTreatedNum type
        // reaching the callback is set only by the TypeToken in onParseJson.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getToBeTreatedNum,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewToBeTreatedNum>>() {
                });
            }
        }.execute();
    }

    /**
     * 当前医生收到的患者总数
     */
    public static void doctorPatientCount(String doctorId, ApiCallBack2<String> callBack) {
        // The callback is typed to String, and onParseJson below parses the payload as Msg<String>
        // to match.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.doctorPatientCount,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 隐藏待就诊人数
     */
    public static void hideWaitingForTreatmentNum(String conversationId, ApiCallBack2 callBack) {
        // Sends only the conversation id; the reply is parsed without a payload type.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.hideWaitingForTreatmentNum,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 根据医生id和患者id查询会话id
     */
    public static void getConversationIdByDocIdAndPatId(String patientId, String doctorId, ApiCallBack2<ReviewGetConId> callBack) {
        // The patient id comes from the caller here, not from UserDao, so this can query for a
        // patient other than the stored one.
        new AsyncTaskWrapper<ReviewGetConId>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patientId);
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getConversationIdByDocIdAndPatId,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewGetConId>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取未评价的问诊记录
     */
    public static void getNotAppraisedConversation(String patientId, String doctorId, ApiCallBack2<ReviewGetConId> callBack) {
        // Sends the same two fields as the previous method to a different endpoint and parses the
        // reply into the same ReviewGetConId type.
        new AsyncTaskWrapper<ReviewGetConId>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patientId);
                    json.put("doctorId", doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getNotAppraisedConversation,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewGetConId>>() {
                });
            }
        }.execute();
    }

    /**
     * 病人评价医生
     */
    public static void appraiseDoctor(String conversationId, String evaluation, ApiCallBack2 callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                    // The evaluation text is sent exactly as passed; nothing here checks its
                    // length or content.
                    json.put("evaluation", evaluation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.appraiseDoctor,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 查询病情信息
     */
    public static void getConditionInformation(String conversationId, ApiCallBack2<ReviewConditionInfoBean> callBack) {
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getConditionInformation,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewConditionInfoBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 患者添加病情信息
     */
    public static void addConditionInformation(String conversationId, String infomation, List<UpdatePictureBean> pictures, ApiCallBack2 callBack) {
        // Sends the description text together with the picture URLs in one request, so pictures
        // should be uploaded first and carry their file URLs.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                    // The key is sent exactly as spelled here, so changing its spelling changes
                    // the field the server receives.
                    json.put("infomation", infomation);
                    JSONArray jsonArray = new JSONArray();
                    // A null pictures list throws NullPointerException, which the JSONException
                    // catch does not handle; an empty list sends "imgs" as an empty array.
                    for (UpdatePictureBean bean : pictures) {
                        // Only each bean's file URL is sent, in list order; for example, two beans
                        // with URLs u1 and u2 give "imgs": ["u1", "u2"].
                        jsonArray.put(bean.getFileUrl());
                    }
                    json.put("imgs", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.addConditionInformation,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 授权开方
     */
    public static void authorizedPrescriptions(String conversationId, String outPatientId, ApiCallBack2 callBack) {
        // Posts the conversation id and outpatient id together; neither is read from UserDao.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                    json.put("outPatientId", outPatientId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.authorizedPrescriptions,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg>() {
                });
            }
        }.execute();
    }

    /**
     * 获取问诊支付状态
     */
    public static void getConversationPayStatus(String conversationId, ApiCallBack2<String> callBack) {
        // The callback type is String, matching the Msg<String> parse below, so the payment status
        // arrives as plain text.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("conversationId", conversationId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getConversationPayStatus,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取复诊科室医生列表
     */
    public static void getRevisDoctorList(String patientId, String deptId, ApiCallBack2<ReviewDoctorListBaen> callBack) {
        // Takes patientId as an argument, unlike isFirstRevisit, which reads it from UserDao.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject json = new JSONObject();
                try {
                    json.put("patientId", patientId);
                    json.put("deptId", deptId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getRevisDoctorList,
                        json,
                        callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The TypeToken sets ReviewDoctorListBaen as the payload type that reaches the
                // callback.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ReviewDoctorListBaen>>() {
                });
            }
        }.execute();
    }
}

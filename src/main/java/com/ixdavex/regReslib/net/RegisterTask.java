/*
 * Turns each appointment-registration endpoint into a static method that builds one POST request
 * and delivers the result to the ApiCallBack2 it is given. Each method creates an anonymous
 * AsyncTaskWrapper and calls execute(). Its onGetData forms the URL from
 * AppConstants.HOST_BASE_URL plus a fixed path, fills a string map and a JSON body, and calls
 * OkHttpUtil.postSyncRegister with the callback's context. Its onParseJson builds an ApiResult
 * from the reply, either as a Msg of a bean type named by a Gson TypeToken or, for the patient
 * add, edit and remove calls, through createBySimpleMsgStr. Calls to dockingHospital paths put
 * hospitalId, and in most cases deptId, into the map; calls to appointment paths send an empty map
 * and carry every value in the body. The methods return nothing and keep no state of their own,
 * and the only outside values read are the patient id and name from UserDao.
 */
package com.ixdavex.regReslib.net;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.regReslib.bean.AppointmentSuccessBean;
import com.ixdavex.regReslib.bean.DeptBean;
import com.ixdavex.regReslib.bean.DoctorListBean;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.bean.RegMainBean;
import com.ixdavex.regReslib.bean.RegisterDetailBean;
import com.ixdavex.regReslib.bean.RegisterRecordBean;
import com.ixdavex.regReslib.bean.VisitorBean;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask {


    /**         getDeptList
     * 获取科室列表
     * @param hospitalId
     * @param yq
     * @param callBack
     */
    public static void getDeptList(String hospitalId, String yq, ApiCallBack2<List<DeptBean>> callBack) {
        // hospitalId is put in the map and yq in the JSON body. The puts sit inside the try
        // because JSONObject.put declares JSONException; if it is thrown, the stack trace is
        // printed and onGetData returns null in place of reply text.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                // Every URL in this class is HOST_BASE_URL followed by a fixed path, so changing
                // that constant moves all of these requests at once.
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDeptList";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();

                try {
                    map.put("hospitalId", hospitalId);
                    object.put("yq", yq);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached only after a JSONException was caught; the successful path returns from
                // inside the try.
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type Msg<List<DeptBean>>
                // at runtime, so Gson can build DeptBean elements instead of generic maps. The
                // trailing braces that create the subclass are what make this work.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<DeptBean>>>() {
                });
            }
        }.execute();

    }

    /**      getDoctorList
     * 获取医生列表
     *
     * @param hospitalId
     * @param deptId
     * @param callBack
     */
    public static void getDoctorList(String hospitalId, String deptId, ApiCallBack2<List<DoctorListBean>> callBack) {
        // Both ids go in the map and the JSON object is never filled, so the body sent is the text
        // {}. Nothing here can throw JSONException, which is why this method has no try block.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDoctorListV2";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("deptId", deptId);

                return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Same TypeToken pattern as getDeptList, here for a list of DoctorListBean.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<DoctorListBean>>>() {
                });
            }
        }.execute();

    }

    /**      getDoctorScheduleList
     * 获取医生排班列表
     * @param hospitalId
     * @param deptId
     * @param callBack
     */
    public static void getDoctorScheduleList(String hospitalId, String deptId,String chooseDay, ApiCallBack2<List<RegDoctorBean>> callBack) {
        // Sends the same map and empty body as getDoctorList, but to the schedule endpoint, and
        // reads the reply as a list of RegDoctorBean.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDoctorScheduleListV2";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("deptId", deptId);
                return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<RegDoctorBean>>>() {
                });
            }
        }.execute();

    }


    /**      getRegisterRecordListAndHospitalList
     * 获取已预约记录列表和院区列表
     *
     * @param patientId 就诊人id
     * @param callBack
     */
    public static void getRegisterRecordListAndHospitalList(String patientId, ApiCallBack2<RegMainBean> callBack) {
        // This appointment-path call leaves the map empty, and patientId travels only in the JSON
        // body. For example, patientId "p1" gives the body {"patientId":"p1"}.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/getRegisterRecordListAndHospitalList";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("patientId", patientId);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Parsed into one RegMainBean rather than a list, so the record list and the
                // hospital list arrive together in a single callback.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<RegMainBean>>() {
                });
            }
        }.execute();

    }

    /**      getDoctorDetail
     * 获取医生详情列表
     *
     * @param deptId       科室id
     * @param doctorCode   医生id
     * @param chooseDay    时间节点
     * @param callBack
     */
    public static void getDoctorDetail(String hospitalId ,String deptId, String doctorCode, String chooseDay, ApiCallBack2<RegDoctorBean> callBack) {
        // The hospital and department ids go in the map, while the doctor and day go in the JSON
        // body. getDoctorScheduleDetailV2 and getDoctorSchedulePeriod split their values the same
        // way.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDoctorDetail";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("deptId", deptId);
                try {
                    object.put("doctorCode", doctorCode);
                    object.put("chooseDay", chooseDay);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // getDoctorDetail and getDoctorScheduleDetailV2 both parse into RegDoctorBean, the
                // same type that getDoctorScheduleList returns in its list.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<RegDoctorBean>>() {
                });
            }
        }.execute();

    }

    /**      getDoctorScheduleDetailV2
     * 获得医生排班列表详情
     *
     * @param deptId       科室id
     * @param doctorCode   医生id
     * @param callBack
     */
    public static void getDoctorScheduleDetailV2(String hospitalId, String deptId, String doctorCode, ApiCallBack2<RegDoctorBean> callBack) {
        // Same split as getDoctorDetail but without chooseDay, so the body carries only
        // doctorCode.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDoctorScheduleDetailV2";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("deptId", deptId);
                try {
                    object.put("doctorCode", doctorCode);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<RegDoctorBean>>() {
                });
            }
        }.execute();

    }

    /**      getDoctorSchedulePeriod
     * 获取医生排班表时间
     *
     * @param deptId       科室id
     * @param doctorCode   医生id
     * @param chooseDay    时间节点
     * @param timeFlag
     * @param callBack
     */
    public static void getDoctorSchedulePeriod(String hospitalId, String deptId, String doctorCode, String chooseDay, String timeFlag, ApiCallBack2<MesScheduleResponseBean> callBack) {
        // Adds timeFlag to the body alongside doctorCode and chooseDay, all as JSON strings.
        // Passing null for one of them to JSONObject.put removes that key, so the key is left out
        // of the body instead of being sent.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/getDoctorSchedulePeriod";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("deptId", deptId);
                try {
                    object.put("doctorCode", doctorCode);
                    object.put("chooseDay", chooseDay);
                    object.put("timeFlag", timeFlag);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Expects one MesScheduleResponseBean as the Msg data, not a list.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<MesScheduleResponseBean>>() {
                });
            }
        }.execute();

    }

    /**      getRelPatientList
     * 获取就诊人列表
     *
     * @param patientId
     * @param callBack
     */
    public static void getRelPatientList(String patientId, ApiCallBack2<List<VisitorBean>> callBack) {
        // Uses an empty map with patientId in the body, as getRegisterRecordListAndHospitalList
        // does, but the reply is read as a list of VisitorBean.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/getRelPatientList";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("patientId", patientId);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<VisitorBean>>>() {
                });
            }
        }.execute();

    }

    /**      addRelPatient
     * 添加就诊人
     *
     * @param jiuzhenrenName   就诊人姓名
     * @param phoneNo         就诊人手机号
     * @param certificateId   就诊人身份证号码
     * @param patientId       用户id
     * @param defaultFlag     是否为默认就诊人
     * @param callBack
     */
    public static void addRelPatient(String jiuzhenrenName, String phoneNo, String certificateId, String patientId, String defaultFlag, ApiCallBack2 callBack) {
        // The callback is a raw ApiCallBack2 because the reply is not mapped to a bean type. All
        // five values, defaultFlag included, are sent as JSON strings in the body, and the map
        // stays empty.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/addRelPatient";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("jiuzhenrenName", jiuzhenrenName);
                    object.put("phoneNo", phoneNo);
                    object.put("certificateId", certificateId);
                    object.put("patientId", patientId);
                    object.put("defaultFlag", defaultFlag);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // No TypeToken is given, so createBySimpleMsgStr handles the reply without
                // building a bean; editRelPatient and removeRelPatient parse the same way.
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();

    }

    /**         editRelPatient
     * 编辑就诊人
     *
     * @param jiuzhenrenId        就诊人id
     * @param phoneNo           就诊人手机号
     * @param defaultFlag       是否为默认就诊人
     * @param callBack
     */
    public static void editRelPatient(String jiuzhenrenId, String phoneNo, String defaultFlag, ApiCallBack2 callBack) {
        // patientId is not a parameter here. It is read from UserDao when onGetData runs, so it
        // holds whatever UserDao returns at that point, not a value chosen by the caller.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/editRelPatient";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("jiuzhenrenId", jiuzhenrenId);
                    object.put("phoneNo", phoneNo);
                    object.put("defaultFlag", defaultFlag);
                    object.put("patientId", UserDao.getPatientId());
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Parsed like addRelPatient, with no bean built from the reply.
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();

    }

    /**          removeRelPatient
     * 删除就诊人
     *
     * @param jiuzhenrenId       就诊人id
     * @param callBack
     */
    public static void removeRelPatient(String jiuzhenrenId, ApiCallBack2 callBack) {
        // Sends only jiuzhenrenId. Unlike editRelPatient, no patientId from UserDao is added.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/removeRelPatient";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("jiuzhenrenId", jiuzhenrenId);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgStr(data);
            }
        }.execute();

    }

    /**         appointmentConfirmation
     * 预约挂号
     * @param jiuzhenrenId    就诊人id
     * @param hospitalId      院区id
     * @param deptId         科室id
     * @param deptName       科室名称
     * @param doctorId      医生id
     * @param doctorName    医生名称
     * @param appointmentDay 预约日期
     * @param period        早中晚字段
     * @param scheduleItemCode 医生排班id
     * @param LockQueueNo   锁号
     * @param numberSource  来源
     * @param paytype       支付方式
     * @param regfee        预约费用
     * @param callBack
     */
    public static void appointmentConfirmation(String jiuzhenrenId, String hospitalId, String deptId, String deptName, String doctorId, String doctorName, String appointmentDay, String period, String scheduleItemCode, String LockQueueNo, String numberSource, String paytype, String regfee, ApiCallBack2<AppointmentSuccessBean> callBack) {
        // hospitalId and deptId go in the map, and every other booking value goes in the JSON
        // body. patientId and patientName are read from UserDao when the body is built, while
        // jiuzhenrenId comes from the caller.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/appointmentConfirmation";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                try {
                    map.put("hospitalId", hospitalId);
                    map.put("deptId",deptId);
                    object.put("jiuzhenrenId",jiuzhenrenId);
                    object.put("deptName", deptName);
                    object.put("doctorId", doctorId);
                    object.put("doctorName", doctorName);
                    object.put("appointmentDay", appointmentDay);
                    object.put("period", period);
                    object.put("scheduleItemCode", scheduleItemCode);
                    // The parameter is named LockQueueNo but the JSON key is lockQueueNo, with a
                    // lower-case first letter. Keep the key's spelling if the parameter is
                    // renamed.
                    object.put("lockQueueNo", LockQueueNo);
                    object.put("numberSource", numberSource);
                    object.put("paytype", paytype);
                    object.put("regfee", regfee);
                    object.put("patientId", UserDao.getPatientId());
                    object.put("patientName", UserDao.getPatientName());
                    // Every method here passes callBack.getCalBackContext(), so OkHttpUtil
                    // receives the context of the callback that will get the result.
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<AppointmentSuccessBean>>() {
                });
            }
        }.execute();

    }

    /**      getRegisterRecordPageList
     * 预约记录列表
     * @param patientId
     * @param page
     * @param callBack
     */
    public static void getRegisterRecordPageList(String patientId, int count, int page, ApiCallBack2<List<RegisterRecordBean>> callBack) {
        // count and page are put as ints, so they appear in the body as JSON numbers. For example,
        // count 10 and page 2 are sent as 10 and 2, not as the strings "10" and "2".
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/getRegisterRecordPageList";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("patientId", patientId);
                    object.put("count", count);
                    object.put("page", page);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // Each call returns one page as a list of RegisterRecordBean; joining pages is
                // left to the caller.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<RegisterRecordBean>>>() {
                });
            }
        }.execute();

    }

    /**          getRegisterDetail
     * 预约挂号详情
     * @param registerNo
     * @param callBack
     */
    public static void getRegisterDetail(String hospitalId, String registerNo, ApiCallBack2<RegisterDetailBean> callBack) {
        // Although this is an appointment-path call, hospitalId goes in the JSON body together
        // with registerNo, and the map is left empty. The reply fills one RegisterDetailBean.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/appointment/getRegisterDetail";
                JSONObject object = new JSONObject();
                HashMap<String, String> map = new HashMap<>();
                try {
                    object.put("hospitalId", hospitalId);
                    object.put("registerNo", registerNo);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<RegisterDetailBean>>() {
                });
            }
        }.execute();

    }



    /**      appointmentCancel
     * 预约挂号退号
     * @param jiuzhenrenId    就诊人id
     * @param hospitalId      院区id
     * @param appointmentId      预约单号
     * @param callBack
     */
    public static void appointmentCancel(String hospitalId, String appointmentId, String jiuzhenrenId, ApiCallBack2<RegisterDetailBean> callBack) {
        // Callers must pass hospitalId first, then appointmentId, then jiuzhenrenId. All three are
        // Strings, so a wrong order still compiles. hospitalId goes in the map and the other two
        // in the body.
        new AsyncTaskWrapper(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_BASE_URL + "/appointment-registration/dockingHospital/appointmentCancel";
                JSONObject object = new JSONObject();
                Map<String, String> map = new HashMap<>();
                try {
                    map.put("hospitalId", hospitalId);
                    object.put("appointmentId", appointmentId);
                    object.put("jiuzhenrenId", jiuzhenrenId);
                    return OkHttpUtil.postSyncRegister(url, map, object.toString(), callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                // The cancel reply is read into a RegisterDetailBean, the same type
                // getRegisterDetail uses.
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<RegisterDetailBean>>() {
                });
            }
        }.execute();

    }

}

/*
 * Turns each prescription-related backend request into one static call that takes string arguments
 * and an ApiCallBack2. Each method creates an anonymous AsyncTaskWrapper bound to the callback and
 * starts it with execute(). Its onGetData override puts the arguments into a JSONObject under the
 * server's field names. It then posts that object with OkHttpUtil.postSync to a TaskConstants
 * endpoint, passing the callback's context. Its onParseJson override turns response text into an
 * ApiResult: read calls map the body into a bean or list through a Gson TypeToken, while
 * state-changing calls use createBySimpleMsgStr.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.ChufangBean;
import com.valdevia.internet.patient.bean.ChufangInfoBean;
import com.valdevia.internet.patient.bean.DrugStoreInfo;
import com.valdevia.internet.patient.bean.Prescription;
import com.valdevia.internet.patient.bean.PrescriptionListBean;
import com.valdevia.internet.patient.bean.XuFangApplyBean;
import com.valdevia.internet.patient.bean.XuFangInformationBean;
import com.valdevia.internet.patient.bean.XuFangListBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Every call creates a new wrapper object, so no wrapper
 * or request body is shared between calls.
 */
public class PrescriptionTask {

    /**
     * 处方记录查询
     */
    public static void queryPrescriptionList(final String patientId, final String doctorId, final String prescriptionType, final String page, final String pagesize,
                                             final ApiCallBack2<List<PrescriptionListBean>> callBack) {
        // The wrapper is typed with the result type, so the callback receives a
        // List<PrescriptionListBean>. The method returns nothing, and results reach the caller
        // only through callBack.
        new AsyncTaskWrapper<List<PrescriptionListBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                // A new body object is built inside onGetData, so each request starts from an
                // empty JSON object.
                JSONObject object = new JSONObject();
                try {
                    // Keys follow the server's naming rather than the Java parameter names; for
                    // example, pagesize goes out as page_count. Values are sent as strings exactly
                    // as passed, with no checks. With Android's org.json, a null value removes the
                    // key instead of sending JSON null.
                    object.put("pPatientID", patientId);
                    object.put("pDoctorID", doctorId);
                    object.put("page", page);
                    object.put("page_count", pagesize);
                    object.put("prescription_type", prescriptionType);


                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the body cannot be built, the trace is printed and the error is rethrown
                    // wrapped by MyException.json. postSync is then never reached, so no request
                    // goes out.
                    throw MyException.json(e);
                }
                // The response text from postSync is returned unchanged as the result of
                // onGetData. The callback's context travels with the request.
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionByDoctorPatientIDNew1, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult<List<PrescriptionListBean>> onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<List<PrescriptionListBean>> available at runtime. Gson needs that type to
                // build list elements as beans instead of plain maps.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PrescriptionListBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 处方详情
     */
    public static void getPrescriptionDetail(final String prescription_id, final ApiCallBack2<Prescription> callBack) {
        // Follows the same flow as the list query, but sends only the id and maps the reply into a
        // single Prescription.
        new AsyncTaskWrapper<Prescription>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("prescription_id", prescription_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Posts to a different endpoint constant than the list query, although both send
                // snake_case keys.
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionDetail1, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult<Prescription> onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<Prescription>>() {
                });
            }
        }.execute();
    }

    /**
     * 生成处方信息
     */
    public static void addPrescriptionDrugstore(final String prescription_id, final String drugstore_id, final ApiCallBack2 callBack) {
        // The wrapper and callback are used without a type argument, because this call yields no
        // bean, only a message.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("prescription_id", prescription_id);
                    object.put("drugstore_id", drugstore_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The server receives just the prescription_id and drugstore_id pair; nothing else
                // about the store is sent.
                return OkHttpUtil.postSync(TaskConstants.AddPrescriptionDrugstore, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // createBySimpleMsgStr takes no TypeToken, so the response is not mapped into any
                // bean class.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 通过坐标、药品查询附近药店
     */
    public static void queryDrugStoreListByCoordinate(final String longitude, final String latitude, final String drugId, final String drugName, final String drugstore_category, final String page, final String pagesize,
                                                      final ApiCallBack2<List<DrugStoreInfo>> callBack) {
        // Searches for stores near a point. The caller's longitude and latitude are sent as x and
        // y, and the drug filters are added alongside the paging fields.
        new AsyncTaskWrapper<List<DrugStoreInfo>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("x", longitude);
                    object.put("y", latitude);
                    // The fixed value ALL is sent for doctor_id and hosp_id; this method has no
                    // parameters for them.
                    object.put("doctor_id", "ALL");
                    object.put("hosp_id", "ALL");
                    //搜索范围
                    object.put("xsize", "2");
                    object.put("ysize", "2");
                    // drugstore_category, drugId and drugName are sent as passed, and drugId goes
                    // out under the key trade_drug_str.
                    object.put("drugstore_category", drugstore_category);
                    object.put("trade_drug_str", drugId);
                    object.put("page", page);
                    object.put("page_count", pagesize);
                    // is_first is always the string false, not a JSON boolean, and drugName is
                    // sent under the key searchcode.
                    object.put("is_first", "false");
                    object.put("searchcode", drugName);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetDrugStoreListbyCoordinateBySearchCodePost1, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Gson still gets List<DrugStoreInfo> from the TypeToken, so the callback receives
                // typed store objects.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DrugStoreInfo>>>() {
                });
            }
        }.execute();
    }

    /**
     * 保存续方申请
     */
    public static void addRePresP(final String yfzDoctorId, final String patientId, final String prescription_id,
                                  final String drugstore_id, final String message, final String description,
                                  final ApiCallBack2<XuFangApplyBean> callBack) {
        // Submits a renewal request. The body keys here are camelCase (prescriptionId,
        // drugstoreId, patientId), unlike the snake_case keys of the earlier calls. Any renamed
        // key must follow this endpoint's own convention.
        new AsyncTaskWrapper<XuFangApplyBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("prescriptionId", prescription_id);
                    object.put("drugstoreId", drugstore_id);
                    object.put("message", message);
                    object.put("description", description);
                    object.put("yfzDoctorId", yfzDoctorId);
                    object.put("patientId", patientId);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Exactly the six caller values are posted, with no fixed fields added.
                return OkHttpUtil.postSync(TaskConstants.AddRePresP, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The reply to the submission is mapped into an XuFangApplyBean rather than read
                // as a bare message.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<XuFangApplyBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 续方记录列表
     */
    public static void getALLRePrescriptionPatient1(final String patient_id, final String skip, final String take, final String condition,
                                                    final ApiCallBack2<List<XuFangListBean>> callBack) {
        // Lists renewal records for one patient. Paging uses skip and take rather than page and
        // page_count, and condition is passed through unchanged.
        new AsyncTaskWrapper<List<XuFangListBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("patient_id", patient_id);
                    // skip and take are sent exactly as given. Nothing here converts a page
                    // number, so the caller must supply the skip value itself.
                    object.put("skip", skip);
                    object.put("take", take);
                    object.put("condition", condition);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetALLRePrescriptionPatient1, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Each record is mapped into an XuFangListBean via the list TypeToken.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<XuFangListBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 患者查处方
     */
    public static void GetPrescriptionByDoctorPatientIDNewForNewYFZ(final String pPatientID, final String pDoctorID, final String condition, final String page_count, final String page,
                                                                    final ApiCallBack2<List<PrescriptionListBean>> callBack) {
        // Patient-side prescription query that shares the PrescriptionListBean result with
        // queryPrescriptionList but posts to its own endpoint.
        new AsyncTaskWrapper<List<PrescriptionListBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("pPatientID", pPatientID);
                    object.put("pDoctorID", pDoctorID);
                    // prescription_type is fixed at 39, so callers cannot choose the type here.
                    // queryPrescriptionList, by contrast, takes the type as an argument.
                    object.put("prescription_type", "39");
                    object.put("condition", condition);
                    object.put("page", page);
                    // In the signature, page_count comes before page, the reverse of the body
                    // order. Swapping the two arguments at a call site changes paging without any
                    // error.
                    object.put("page_count", page_count);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionByDoctorPatientIDNewForNewYFZ, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<PrescriptionListBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 处方流转续方记录详情（根据处方流转申请id）
     */
    public static void getPrescriptionbyCPIOS1(final String cp_id,
                                               final ApiCallBack2<XuFangInformationBean> callBack) {
        // Fetches one renewal record by its cp_id and maps it into an XuFangInformationBean.
        new AsyncTaskWrapper<XuFangInformationBean>(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // cp_id is the only field sent, and no patient id accompanies it.
                    object.put("cp_id", cp_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.GetPrescriptionbyCPIOS1, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<XuFangInformationBean>>() {
                });
            }
        }.execute();
    }

    /**
     * 删除续方申请
     */
    public static void deleteCPDrugStore(final String cp_id, final String prescriptionId, final ApiCallBack2 callBack) {
        // Sends cp_id together with prescriptionId in camelCase. The result is only a message, so
        // the callback gets no bean.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("cp_id", cp_id);
                    object.put("prescriptionId", prescriptionId);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.DeleteCPDrugStore, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Only the message form of the reply is parsed, the same as in the other
                // state-changing calls.
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 更新续方申请的药店
     */
    public static void updateCPDrugStore(final String cp_id, final String drugstore, final ApiCallBack2 callBack) {
        // Sends the store under the key drugstore, not drugstore_id as in
        // addPrescriptionDrugstore. The two endpoints expect different field names.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("cp_id", cp_id);
                    object.put("drugstore", drugstore);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.UpdateCPDrugStore, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 续方提交验证处方上传
     */
    public static void UploadPrescriptionImg(final String prescription_id, final String img_url, final ApiCallBack2 callBack) {
        // Posts only the image URL string together with prescription_id; no file bytes pass
        // through this method.
        new AsyncTaskWrapper(callBack) {

            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("prescription_id", prescription_id);
                    object.put("img_url", img_url);

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.UploadPrescriptionImg, object, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgStr(json);
            }
        }.execute();
    }

    /**
     * 查看处方列表
     */
    public static void queryAppPrescriptionList(final String patientPhoneNo, final String currentPage, final String pageSize, final ApiCallBack2<List<ChufangBean>> callBack) {
        // Queries prescriptions by the patient's phone number rather than by an id, with the
        // camelCase paging keys pageSize and currentPage.
        new AsyncTaskWrapper<List<ChufangBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("patientPhoneNo", patientPhoneNo);
                    object.put("pageSize", pageSize);
                    object.put("currentPage", currentPage);
                    // Here the post is sent from inside the try block and returned directly.
                    // Because it comes after every put, it is reached only once the body has been
                    // built.
                    return OkHttpUtil.postSync(TaskConstants.queryAppPrescriptionList, object, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Each list item is mapped into a ChufangBean.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<ChufangBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 查看处方详情
     */
    public static void queryAppPrescriptionDetail(final String prescriptionId, final ApiCallBack2<ChufangInfoBean> callBack) {
        // Detail call that pairs with queryAppPrescriptionList. It is keyed by prescriptionId and
        // mapped into a ChufangInfoBean.
        new AsyncTaskWrapper<ChufangInfoBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("prescriptionId", prescriptionId);
                    // As in the list call, the post follows the single put inside the try.
                    return OkHttpUtil.postSync(TaskConstants.queryAppPrescriptionDetail, object, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<ChufangInfoBean>>() {
                });
            }
        }.execute();
    }
}

/*
 * Sends doctor, hospital and department lookups to the server as one-shot background requests and
 * hands each parsed reply to the caller's callback. Each public static method builds a JSONObject
 * body from its arguments, sometimes adding the patient ID stored in UserDao. It then creates an
 * anonymous AsyncTaskWrapper bound to the caller's ApiCallBack2 and calls execute(). Inside the
 * wrapper, onGetData posts the body synchronously to a TaskConstants endpoint using the callback's
 * context and returns the raw reply text. onParseJson then turns that text into an ApiResult
 * through a TypeToken of Msg<T>, where T matches the callback's type parameter.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.CustomDoctorBean;
import com.valdevia.internet.patient.bean.CustomMyDoctorChat;
import com.valdevia.internet.patient.bean.DepartmentModel;
import com.valdevia.internet.patient.bean.DeptBeanV2;
import com.valdevia.internet.patient.bean.DoctorTitleBean;
import com.valdevia.internet.patient.bean.HospitalModel;
import com.valdevia.internet.patient.bean.SearchDoctorBean;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV2;
import com.valdevia.internet.patient.bean.SearchDoctorBeanV3;
import com.valdevia.internet.patient.bean.StarDoctorBean;
import com.valdevia.internet.patient.bean.VideoDoctorInfoBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so concurrent calls share nothing through this class; each request lives entirely
 * in its own wrapper instance.
 */
public class DoctorTask {


    /**
     * @param calBack  请查看CustomMyDoctorChat实体对象
     */
    public static void getMyDoctorChatList(final String patientId, final int pageIndex, final int pageSize, ApiCallBack2<List<CustomMyDoctorChat>> calBack) {
        // The same callback is passed to the wrapper constructor and read again inside onGetData
        // for its context, so the request and its result delivery are tied to one callback object.
        new AsyncTaskWrapper<List<CustomMyDoctorChat>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("patientId", patientId);
                    // The int paging values are turned into strings by concatenation because
                    // addPage takes strings; for example, pageIndex 2 and pageSize 20 become "2"
                    // and "20".
                    OkHttpUtil.addPage(object, pageIndex + "", pageSize + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrowing as MyException leaves onGetData before postSync, so a body that
                    // could not be built is never sent.
                    throw MyException.json(e);
                }
                // This passes the JSONObject itself to postSync; other methods here pass
                // object.toString() to a String overload instead.
                return OkHttpUtil.postSync(TaskConstants.getMyDoctorChatList, object, calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // Msg<List<CustomMyDoctorChat>> at runtime for Gson, which a plain class literal
                // would erase. It must name the same element type as the callback, or the parsed
                // list will not match what the caller expects.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<CustomMyDoctorChat>>>() {
                });
            }
        }.execute();
    }


    public static void getMyDoctors(final int currentPage, final int pageSize, ApiCallBack2<List<SearchDoctorBean>> callBack) {
        new AsyncTaskWrapper<List<SearchDoctorBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // Unlike getMyDoctorChatList, the patient ID is not an argument here; it is
                    // read from UserDao at the moment the request body is built.
                    object.put("patientId", UserDao.getPatientId());
                    OkHttpUtil.addPage(object, currentPage + "", pageSize + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getMyDoctors, object, callBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBean>>>() {
                });
            }
        }.execute();
    }

    public static void getDoctorList(String hospId, String deptId, String deptName, String doctorName, String patientId, int pageindex, int pagesize, ApiCallBack2<List<CustomDoctorBean>> calBack) {
        // Passes null for isCustomDoctor. Android's org.json put removes a key when given a null
        // value, so requests from this public overload never carry isCustomDoctor.
        getDoctorList(hospId, deptId, deptName, doctorName, patientId, null, pageindex, pagesize, calBack);
    }

    /**
     * 请根据CustomDoctorBean实体对象获取UI响应值
     */
    private static void getDoctorList(final String hospId, final String deptId, final String deptName, final String doctorName, final String patientId,
                                      final String isCustomDoctor, final int pageIndex, final int pageSize, ApiCallBack2<List<CustomDoctorBean>> calBack) {
        // Every string argument is put under a key of the same name. Any that is null drops out of
        // the body rather than being sent as JSON null, so callers can leave filters unset by
        // passing null.
        new AsyncTaskWrapper<List<CustomDoctorBean>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("hospId", hospId);
                    object.put("deptId", deptId);
                    object.put("deptName", deptName);
                    object.put("patientId", patientId);
                    object.put("doctorName", doctorName);
                    object.put("isCustomDoctor", isCustomDoctor);
                    OkHttpUtil.addPage(object, pageIndex + "", pageSize + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDoctorList, object, calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<CustomDoctorBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取推荐医生列表
     */
    public static void getTuiJianDoctorList(final int pageIndex, final int pageSize, ApiCallBack2<List<StarDoctorBean>> calBack) {
        new AsyncTaskWrapper<List<StarDoctorBean>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // The body holds only the paging values: no patient ID or filter is sent for
                    // the recommended list.
                    OkHttpUtil.addPage(object, pageIndex + "", pageSize + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDocRecommandList, object, calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<StarDoctorBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取指定医生列表
     */
    public static void  getDoctorList2(final String provinceName, final String cityName , final String userName , final String deptName, final String hosName, final int pageIndex, final int pageSize, ApiCallBack2<List<SearchDoctorBean>> calBack) {
        new AsyncTaskWrapper<List<SearchDoctorBean>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // Mixes the stored patient ID with the caller's location and name filters in
                    // one body.
                    object.put("patientId",UserDao.getPatientId() );
                    object.put("provinceName", provinceName);
                    object.put("cityName", cityName);
                    // regionName is always sent as an empty string and has no parameter, so the
                    // key is present in every request from this method.
                    object.put("regionName", "");
                    OkHttpUtil.addPage(object, pageIndex + "", pageSize + "");
                    object.put("userName", userName);
                    object.put("deptName", deptName);
                    // Because these three puts come after addPage, a JSONException here still
                    // reaches the catch and aborts the request like the earlier ones.
                    object.put("hosName", hosName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.specifyDoctorList, object, calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 获取医院列表
     * @param provinceId    省份ID
     * @param cityId        城市ID
     * @param areaId        区县ID
     * @param keyword       搜索的医院名字
     * @param pageSize      一页显示多少条
     * @param calBack       请查看HospitalModel实体类
     */
    public static void getHospList(
            final String provinceId,
            final String cityId,
            final String areaId,
            final String keyword,
            final String accountId,
            final int pageIndex,
            final int pageSize,
            ApiCallBack2<List<HospitalModel>> calBack
    ){
        new AsyncTaskWrapper<List<HospitalModel>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject() ;
                try {
                    object.put("provinceId", provinceId) ;
                    object.put("cityId", cityId) ;
                    // The parameter areaId is sent under the key regionId and keyword under
                    // keyWord, so the server-side names differ from the Java names.
                    object.put("regionId", areaId) ;
                    object.put("keyWord", keyword) ;
                    object.put("accountId", accountId) ;
                    OkHttpUtil.addPage(object, pageIndex+"", pageSize+"") ;
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

                // The body carries accountId alongside the location filters; a null accountId is
                // simply absent from the request.
                return OkHttpUtil.postSync(TaskConstants.getHospList, object, calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<HospitalModel>>>() {});
            }
        }.execute() ;
    }

    /**
     * 获取去重后的科室列表，hospId为空时不传
     * @param calBack 使用DepartmentModel实体对象
     */
    public static void getDeptList(final String keyword, final String hospId, final int pageIndex, final int pageSize,
                                   ApiCallBack2<List<DepartmentModel>> calBack){
        new AsyncTaskWrapper<List<DepartmentModel>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject() ;
                try {
                    object.put("keyWord", keyword) ;
                    // keyWord is put unconditionally, so a null keyword is dropped by put itself,
                    // while an empty or blank hospId is filtered out here before put is reached.
                    if(StringUtils.isNotBlank(hospId)){
                        object.put("hospId",hospId);
                    }
                    OkHttpUtil.addPage(object, pageIndex+"", pageSize+"") ;
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }

                return OkHttpUtil.postSync(TaskConstants.getDistinctDeptList, object, calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DepartmentModel>>>() {});
            }
        }.execute() ;
    }

    /**
     * The parameter order is pageSize before pageIndex, and both are already strings passed
     * straight to addPage with no conversion. For example, getCustomServiceDoctorList("heart",
     * "10", "1", cb) asks for page "1" with "10" rows per page.
     */
    public static void getCustomServiceDoctorList(final String keyWord, final String pageSize, final String pageIndex, ApiCallBack2<List<SearchDoctorBeanV2>> calBack){
        new AsyncTaskWrapper<List<SearchDoctorBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("keyWord", keyWord) ;
                    OkHttpUtil.addPage(object, pageIndex, pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // Uses the String overload of postSync with the serialized body rather than the
                // JSONObject overload used by the earlier methods.
                return OkHttpUtil.postSync(TaskConstants.getCustomServiceDoctorList, object.toString(), calBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBeanV2>>>() {});
            }
        }.execute() ;
    }

    /**
     * Builds exactly the same body as getCustomServiceDoctorList, with the same swapped parameter
     * order. Only the TaskConstants endpoint differs.
     */
    public static void getAllServiceDoctorList(final String keyWord, final String pageSize, final String pageIndex, ApiCallBack2<List<SearchDoctorBeanV2>> calBack){
        new AsyncTaskWrapper<List<SearchDoctorBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("keyWord", keyWord) ;
                    OkHttpUtil.addPage(object, pageIndex, pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getAllServiceDoctorList, object.toString(), calBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBeanV2>>>() {});
            }
        }.execute() ;
    }

    /**
     * Each of the five filters drops out of the body when null, so a call with only deptId set
     * sends deptId plus the paging keys.
     */
    public static void getDeptDoctorList(final String deptId, final String doctorName , final String provinceId, final String cityId , final String hospId, final int pageindex, final int pagesize, ApiCallBack2<List<SearchDoctorBeanV2>> calBack) {
        new AsyncTaskWrapper<List<SearchDoctorBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("deptId",deptId );
                    object.put("doctorName", doctorName);
                    object.put("provinceId", provinceId);
                    object.put("cityId", cityId);
                    object.put("hospId", hospId);
                    OkHttpUtil.addPage(object, pageindex + "", pagesize + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getDeptDoctorList, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBeanV2>>>() {
                });
            }
        }.execute();
    }


    /**
     * 根据科室ID获取医生列表
     */
    public static void getDeptDoctorListNew(final String deptId, final String searchName, final String titleId , final String sortName, final String sortType, final int pageindex, final int pagesize, ApiCallBack2<List<SearchDoctorBeanV3>> calBack) {
        // Posts to the same TaskConstants.getDeptDoctorList endpoint as getDeptDoctorList. It uses
        // a different key set (searchName, titleId, sortName, sortType) and reads the reply as
        // SearchDoctorBeanV3 rather than SearchDoctorBeanV2.
        new AsyncTaskWrapper<List<SearchDoctorBeanV3>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    object.put("deptId", deptId);
                    object.put("searchName", searchName);
                    object.put("titleId", titleId);
                    object.put("sortName", sortName);
                    object.put("sortType", sortType);
                    OkHttpUtil.addPage(object, pageindex + "", pagesize + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The reply from this shared endpoint is parsed with the V3 type below, so a
                // change to either method's bean type affects only that method.
                return OkHttpUtil.postSync(TaskConstants.getDeptDoctorList, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<SearchDoctorBeanV3>>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取一级科室
     */
    public static void getFirstDept( ApiCallBack2<List<DeptBeanV2>> calBack) {
        new AsyncTaskWrapper<List<DeptBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                // The body is an empty object, so there is no try block: nothing is put that could
                // throw JSONException.
                JSONObject object = new JSONObject();
                return OkHttpUtil.postSync(TaskConstants.getFirstDept, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DeptBeanV2>>>() {
                });
            }
        }.execute();
    }



    public static void getHospitalDept(final String isOlympic, ApiCallBack2<List<DeptBeanV2>> calBack) {
        new AsyncTaskWrapper<List<DeptBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // A failure here is only logged, not rethrown. The request still goes out with
                    // the object as it stood, which for a single put means an empty body.
                    object.put("isOlympic",isOlympic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getHospitalDept, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }

            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DeptBeanV2>>>() {
                });
            }
        }.execute();
    }




    /**
     * 热点科室
     */
    public static void getHotDept(ApiCallBack2<List<DeptBeanV2>> calBack) {
        new AsyncTaskWrapper<List<DeptBeanV2>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                // Like getFirstDept, the request body is an empty object and the whole result
                // comes from the endpoint alone.
                return OkHttpUtil.postSync(TaskConstants.getHotDept, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }



            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DeptBeanV2>>>() {
                });
            }
        }.execute();
    }

    /**
     * 根据患者ID查询 他的专家组 有多少人
     */
    public static void getPatientDoctorCount(ApiCallBack2<String> calBack) {
        new AsyncTaskWrapper<String>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // The patient ID is read from UserDao. As in getHospitalDept, a JSONException
                    // is only logged and the post below still runs.
                    object.put("patientId",UserDao.getPatientId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getPatientDoctorCount, object.toString(), calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // The count is delivered as the raw String inside Msg, so callers must parse it
                // themselves if they need a number.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<String>>() {
                });
            }
        }.execute();
    }



    /**
     * 查看医生详情
     * @param doctorId
     */
    public static void getViewDoctorDetail(final String doctorId, ApiCallBack2<VideoDoctorInfoBean> calBack) {
        new AsyncTaskWrapper<VideoDoctorInfoBean>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                try {
                    // A JSONException here is logged and the request still proceeds, so the server
                    // would receive a body without doctorId.
                    object.put("doctorId",doctorId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.getViewDoctorDetail, object, calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                // Unlike the other methods, the reply is parsed into a single VideoDoctorInfoBean,
                // not a list.
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<VideoDoctorInfoBean>>() {
                });
            }
        }.execute();
    }


    /**
     * 获取医生职称列表
     */
    public static void getDoctorTitles(ApiCallBack2<List<DoctorTitleBean>> calBack) {
        new AsyncTaskWrapper<List<DoctorTitleBean>>(calBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject object = new JSONObject();
                // An empty JSONObject is posted through the JSONObject overload of postSync, so
                // the title list depends on the endpoint alone.
                return OkHttpUtil.postSync(TaskConstants.getDoctorTitles, object, calBack.getCalBackContext()); // okhttp net request
            }


            @Override
            public ApiResult onParseJson(String json) throws Exception {
                return ApiResult.createBySimpleMsgBean(json, new TypeToken<Msg<List<DoctorTitleBean>>>() {
                });
            }
        }.execute();
    }
}

/*
 * Wraps the health news endpoints: category lists, the user's saved category order, article lists,
 * article detail, comments, likes and read counts. Every request goes through
 * OkHttpUtil.postSyncNoAES inside an anonymous AsyncTaskWrapper that is executed at once. In every
 * onGetData a JSONException is only printed and the post is still sent, so a failed put yields a
 * request missing that field. Methods that act for the user add account id, phone, name and head
 * picture from UserDao at the moment the request is built.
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
import com.valdevia.internet.patient.bean.HealthNewsBean;
import com.valdevia.internet.patient.bean.HealthNewsDetailBean;
import com.valdevia.internet.patient.bean.HealthNewsMenuBean;
import com.valdevia.internet.patient.bean.NewsCommentResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康资讯接口类
 */
public class NewsTask {
    /**
     * 所有资讯分类
     */
    public static void getAllInfoClassify(String informationTypeId, ApiCallBack2<List<HealthNewsMenuBean>> callBack) {
        // Fetches every category for one informationTypeId and parses the reply into a list of
        // HealthNewsMenuBean.
        new AsyncTaskWrapper<List<HealthNewsMenuBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("informationTypeId", informationTypeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getAllInformationClassify, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<HealthNewsMenuBean>>>() {
                });
            }                                                       }.

                execute();
    }


    /**
     * 用户资讯分类
     */
    public static void getInfoClassifySubUser(String informationTypeId, ApiCallBack2<List<HealthNewsMenuBean>> callBack) {
        // Same request shape and result type as getAllInfoClassify, but sent to
        // getInfoClassifySubUser with the current user's accountId added.
        new AsyncTaskWrapper<List<HealthNewsMenuBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The account id is read from UserDao when the task builds the request, not
                    // when this method is called.
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("informationTypeId", informationTypeId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getInfoClassifySubUser, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<HealthNewsMenuBean>>>() {
                });
            }
        }.

                execute();
    }

    /**
     * 资讯列表
     */
    public static void getNewsList(String informationTypeId, String classifyId, String keyWords, int page, int pagesize, ApiCallBack2<List<HealthNewsBean>> callBack) {
        // Lists articles filtered by type, category and search words, one page at a time.
        new AsyncTaskWrapper<List<HealthNewsBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("classifyId", classifyId);
                    // The keyword string is sent under the key searchCondition.
                    obj.put("searchCondition", keyWords);
                    obj.put("informationTypeId", informationTypeId);
                    // Page and size are converted with String.valueOf. For example, page 2 and
                    // size 10 become "2" and "10".
                    OkHttpUtil.addPage(obj, String.valueOf(page), String.valueOf(pagesize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getInformationByCondition, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<List<HealthNewsBean>>>() {
                });
            }
        }.

                execute();
    }

    /**
     * 保存给选中的资讯分类进行排序
     */
    public static void saveHealthClassify(final List<HealthNewsMenuBean> list, ApiCallBack2<Msg> callBack) {
        // Saves the user's chosen categories together with their order, along with the user's
        // identity fields, to accountOpInfoClassify.
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("phoneNo", UserDao.getPatientPhone());
                    obj.put("userName", UserDao.getPatientName());
                    obj.put("userHeadPic", UserDao.getPatientHeadPic());
                    JSONArray array = new JSONArray();
                    // Each list element adds one entry holding its classifyId and subscribeSort,
                    // in list order. An empty list sends an empty infoClassifyList.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = new JSONObject();
                        object.put("classifyId", list.get(i).getClassifyId());
                        object.put("subscribeSort", list.get(i).getSubscribeSort());
                        array.put(object);
                    }
                    // The array is attached only after every entry has been added. If a put inside
                    // the loop fails, this line is skipped and the body goes out without
                    // infoClassifyList.
                    obj.put("infoClassifyList", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.accountOpInfoClassify, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.

                execute();
    }

    /**
     * 资讯详情信息
     */
    public static void getNewsDetail(String conId, int page, int pagesize, ApiCallBack2<HealthNewsDetailBean> callBack) {
        // Fetches one article by conId for the current account, with paging fields, and parses the
        // reply into a HealthNewsDetailBean.
        new AsyncTaskWrapper<HealthNewsDetailBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("conId", conId);
                    OkHttpUtil.addPage(obj, String.valueOf(page), String.valueOf(pagesize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getInformationDetail, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<HealthNewsDetailBean>>() {
                });
            }
        }.

                execute();
    }

    /**
     * 资讯详情评论列表
     */
    public static void getCommentList(String conId, int page, int pagesize, ApiCallBack2<NewsCommentResult> callBack) {
        // Pages through comments for one article. No user identity is sent, and the reply is
        // parsed into a NewsCommentResult.
        new AsyncTaskWrapper<NewsCommentResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("conId", conId);
                    OkHttpUtil.addPage(obj, String.valueOf(page), String.valueOf(pagesize));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.getInformationComment, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<NewsCommentResult>>() {
                });
            }
        }.

                execute();
    }

    /**
     * 新增资讯评论
     */
    public static void sendComment(String conId, String comment, ApiCallBack2<Msg> callBack) {
        // Posts the comment text for the article along with the current user's id, phone, name and
        // head picture.
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("conId", conId);
                    obj.put("commentContent", comment);
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("phoneNo", UserDao.getPatientPhone());
                    obj.put("userName", UserDao.getPatientName());
                    obj.put("userHeadPic", UserDao.getPatientHeadPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.addNewInfoComment, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.

                execute();
    }

    /**
     * 点赞
     */
    public static void addZan(String conId, int statisticsType, ApiCallBack2<Msg> callBack) {
        // Records a statistics event for an article. The caller's int is sent as a string, so
        // statisticsType 2 becomes "2".
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("conId", conId);
                    obj.put("statisticsType", String.valueOf(statisticsType));
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("phoneNo", UserDao.getPatientPhone());
                    obj.put("userName", UserDao.getPatientName());
                    obj.put("userHeadPic", UserDao.getPatientHeadPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // addReadNum posts to this same endpoint, so the two differ only in the
                // statisticsType they send.
                return OkHttpUtil.postSyncNoAES(TaskConstants.addNewInfoStatistics, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.

                execute();
    }

    /**
     * 给资讯增加浏览量
     */
    public static void addReadNum(String conId, ApiCallBack2<Msg> callBack) {
        // Identical to addZan except that statisticsType is fixed to "1".
        new AsyncTaskWrapper<Msg>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("conId", conId);
                    obj.put("statisticsType", "1");
                    obj.put("accountId", UserDao.getUserId());
                    obj.put("phoneNo", UserDao.getPatientPhone());
                    obj.put("userName", UserDao.getPatientName());
                    obj.put("userHeadPic", UserDao.getPatientHeadPic());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSyncNoAES(TaskConstants.addNewInfoStatistics, obj, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.

                execute();
    }
}

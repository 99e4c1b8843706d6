/*
 * Sends the home-screen and messaging requests: to-do items and their categories, system notices,
 * the home page summary, message lists and status changes, guide-page images and picture uploads.
 * Each method wraps the caller's ApiCallBack2 in an anonymous AsyncTaskWrapper and calls execute.
 * Its onGetData builds a JSONObject, usually with paging added by OkHttpUtil.addPage, and posts
 * it; the two upload methods hand files or paths to OkHttpUtil's file helpers instead. Its
 * onParseJson reads the reply into an ApiResult, through a Gson TypeToken when a bean or list is
 * expected. upCategoryInfo reads the stored user id from UserDao, and queryGuidePage reads the
 * screen size from SScreen.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.SScreen;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.GongGaoBean;
import com.valdevia.internet.patient.bean.MainBean;
import com.valdevia.internet.patient.bean.MainRemindBean;
import com.valdevia.internet.patient.bean.MessageTypeBeanV2;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.bean.StartAdvBean;
import com.valdevia.internet.patient.bean.UserNewsBean;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTask {
    /**
     * 首页待办事项每页取多少条接口
     * @param accountId 当前登录用户Id
     * @param currentPage 当前页
     * @param pageSize 每页多少条
     * @param callBack
     */
    public static void getToDoItemList(final String accountId, final String currentPage, final String pageSize, ApiCallBack2<List<MainRemindBean>> callBack) {
        // The arguments come in the order accountId, currentPage, pageSize. The itemType overload
        // below takes pageSize before currentPage, so callers must watch the order; both overloads
        // post to the same getToDoItemList endpoint.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<List<MainRemindBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    // addPage writes the paging fields into param, so every paged request in this
                    // class shares one format defined in OkHttpUtil.
                    OkHttpUtil.addPage(param,currentPage,pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The callback's context travels as postSync's third argument, as in every JSON
                // request here.
                return OkHttpUtil.postSync(TaskConstants.getToDoItemList,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // The TypeToken keeps List<MainRemindBean> inside Msg at runtime, so Gson builds a
                // list of beans rather than generic maps.
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<MainRemindBean>>>() {
                });
            }
        };
        wrapper.execute();
    }

    /**
     * 首页系统公告每页取多少条接口
     *  @param accountId
     * @param currentPage 当前页
     * @param pageSize 每页多少条
     * @param callBack
     */
    public static void getSystemNoticeList(final String accountId, final String currentPage, final String pageSize, ApiCallBack2<List<GongGaoBean>> callBack) {
        // Builds the same paged body as the first getToDoItemList, sends it to getSystemNoticeList
        // and parses the reply into a list of GongGaoBean.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<List<GongGaoBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    OkHttpUtil.addPage(param,currentPage,pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getSystemNoticeList,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<GongGaoBean>>>() {
                });
            }
        };
        wrapper.execute();
    }

    /**
     * 病人首页2
     *
     * @param accountId
     */
    public static void initPatientHomePage2(final String accountId,final String maxCount,final String provinceName,final String cityName, ApiCallBack2<MainBean> callBack) {
        // maxCount, provinceName and cityName are sent as the given strings. A null province or
        // city makes org.json leave that key out.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<MainBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    param.put("maxCount",maxCount);
                    param.put("provinceName",provinceName);
                    param.put("cityName",cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.initPatientHomePage2,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // The home page reply is a single MainBean, not a list.
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<MainBean>>() {
                });
            }
        };
        wrapper.execute();
    }

    /**
     * 读取待办事项类别
     *
     * @param accountId 当前登录用户id
     * @param pageSize 每页多少条
     * @param currentPage 当前页
     * @param callBack
     */
    public static void getCategoryInfo(final String accountId, final String pageSize, final String currentPage, ApiCallBack2<MessageTypeBeanV2> callBack) {
        // This method takes pageSize before currentPage, yet passes them to addPage as currentPage
        // then pageSize, the order addPage receives in every call in this class.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<MessageTypeBeanV2>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    OkHttpUtil.addPage(param,currentPage,pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getCategoryInfo,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                // Parsed into a single MessageTypeBeanV2 rather than a list.
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<MessageTypeBeanV2>>() {
                });
            }
        };
        wrapper.execute();
    }

    /**
     * 按类别获取待办事项接口
     * @param accountId 当前登录用户id
     * @param pageSize 每页多少条
     * @param currentPage 当前页
     * @param itemType 类别
     * @param callBack
     */
    public static void getToDoItemList(final String accountId, final String pageSize,
                                       final String currentPage, final String itemType, ApiCallBack2<List<MainRemindBean>> callBack) {
        // Adds itemType to the same accountId-plus-paging body the other overload sends, posted to
        // the same endpoint.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<List<MainRemindBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    param.put("itemType",itemType);
                    OkHttpUtil.addPage(param,currentPage,pageSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getToDoItemList,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {

                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<MainRemindBean>>>() {
                });
            }
        };
        wrapper.execute();
    }

    /**
     * 上传选中的类别接口
     * @param itemType 选中的类别id
     */
    public static void upCategoryInfo(final String itemType,ApiCallBack2 callBack) {
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("itemType",itemType);
                    // accountId is read from UserDao when onGetData runs rather than passed in, so
                    // the request carries whichever user id is stored at that moment.
                    param.put("accountId", UserDao.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.upCategoryInfo,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * 上传图片文件
     * @param filepath
     */
    public static void UploadingPicture(final String filepath, ApiCallBack2<List<PictureBean>> back){
        // Sends one file with postSyncFile, which takes no callback context. When FileUtil finds
        // no file at filepath, onGetData returns null and nothing is posted.
        AsyncTaskWrapper<List<PictureBean>> wrapper = new AsyncTaskWrapper<List<PictureBean>>(back) {
            @Override
            public String onGetData() throws MyException {
                if (FileUtil.fileIsExists(filepath)){
                    File file = new File(filepath);
                    return OkHttpUtil.postSyncFile(TaskConstants.UploadingPicture,file);
                }

                return null;
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr , new TypeToken<Msg<List<PictureBean>>>(){});
            }
        };
        wrapper.execute();
    }

    /**
     * 多图上传
     * @param filepaths
     * @param callBack
     */
    public static void UploadingPictures(final List<String> filepaths, ApiCallBack2<List<PictureBean>> callBack){
        // Hands the whole path list to postSyncFileForm, with the callback's context, posting to
        // the same UploadingPicture endpoint as the single-file method; both parse the reply as a
        // list of PictureBean.
        AsyncTaskWrapper<List<PictureBean>> wrapper = new AsyncTaskWrapper<List<PictureBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                return OkHttpUtil.postSyncFileForm(TaskConstants.UploadingPicture,filepaths,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<PictureBean>>>(){});
            }
        };
        wrapper.execute();
    }

    /**
     * @param type 0-个人消息 1-系统消息
     */
    public static void queryMsg(final String accountId, final int currentPage, final int pageSize, final int type, ApiCallBack2<List<UserNewsBean>> callBack) {
        AsyncTaskWrapper<List<UserNewsBean>> wrapper = new AsyncTaskWrapper<List<UserNewsBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                String url = null;
                // type picks the endpoint: 0 queries personal messages and 1 queries system
                // messages. The body is the same for both.
                if(type==0){
                    //查看个人消息
                    url = TaskConstants.queryUserMsg;
                }else if(type==1){
                    //查看系统消息
                    url = TaskConstants.querySysMsg;
                }
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    // The int page values become strings by concatenation; for example,
                    // currentPage 1 and pageSize 20 give "1" and "20", the String form the other
                    // paged methods pass to addPage.
                    OkHttpUtil.addPage(param,currentPage+"",pageSize+"");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(url,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<UserNewsBean>>>(){});
            }
        };
        wrapper.execute();
    }

    //引导页
    public static void queryGuidePage(ApiCallBack2<List<StartAdvBean>> callBack){
        AsyncTaskWrapper<List<StartAdvBean>> wrapper = new AsyncTaskWrapper<List<StartAdvBean>>(callBack) {

            @Override
            public String onGetData() throws MyException {

                JSONObject param=new JSONObject();
                try {
                    // typeId names the screen size with the shorter side first, so it does not
                    // depend on orientation. A 1080 by 2340 screen sends 1080*2340 whether widthPx
                    // is 1080 or 2340; equal sides take the else branch and give the same text.
                    int heightPx = SScreen.getInstance().heightPx;
                    int widthPx = SScreen.getInstance().widthPx;
                    if(heightPx<widthPx){
                        param.put("typeId",String.valueOf(heightPx)+"*"+String.valueOf(widthPx));
                    }else{
                        param.put("typeId",String.valueOf(widthPx)+"*"+String.valueOf(heightPx));
                    }
                    // deviceType and systemType are fixed literals sent with every guide-page
                    // request.
                    param.put("deviceType","android");
                    param.put("systemType","2");
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.queryGuidePage,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<List<StartAdvBean>>>(){});
            }
        };
        wrapper.execute();
    }

    /**
     * 更新消息状态接口
     * @param accountId
     * @param messageId 消息id
     * @param status 状态
     */
    public static void updateMessageStatus(final String accountId,final String messageId, final String status, ApiCallBack2 callBack) {
        // Posts accountId, messageId and status as given strings and reads the reply as a plain
        // message.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    param.put("messageId",messageId);
                    param.put("status",status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return OkHttpUtil.postSync(TaskConstants.updateMessageStatus,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * 更新待办事项状态接口
     * @param itemId 待办事项id
     * @param status 2-已读待办事项
     */
    private static void changeToDoItemStatus(final String itemId, final String status, ApiCallBack2 callBack) {
        // This private method is called only by toreadToDoItem below, which always passes status
        // "2".
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("itemId",itemId);
                    param.put("status",status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changeToDoItemStatus,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    //简化方法调用
    public static void toreadToDoItem(String itemId){
        // Marks an item read by sending status "2" with a callback created here. The caller
        // supplies no callback, so it cannot see the outcome.
        changeToDoItemStatus(itemId,"2",new ApiCallBack2<>("nocancel"));
    }
}

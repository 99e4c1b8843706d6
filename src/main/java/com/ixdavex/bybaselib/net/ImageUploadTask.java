/*
 * Uploads local image files to the server's picture upload endpoint on a background task and hands
 * the parsed list of picture records to the caller's callback. Each method builds an
 * AsyncTaskWrapper whose onGetData does the blocking HTTP post and whose onParseJson turns the
 * response body into an ApiResult; execute starts it.
 */
package com.ixdavex.bybaselib.net;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.bean.PictureBean;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * 网络任务类：上传图片
 */
public class ImageUploadTask {

    /**
     * 上传文件（单个）
     *
     * @param filepath 文件路径
     */
    public static void UploadingPicture(final String filepath,
                                        ApiCallBack2<List<PictureBean>> back) {
        new AsyncTaskWrapper<List<PictureBean>>(back) {

            @Override
            public String onGetData() throws MyException {
                String url = AppConstants.HOST_URL + "/upload/picture";
                // The file is posted only when it exists at the given path; otherwise null is
                // returned and no request is sent.
                if (FileUtil.fileIsExists(filepath)) return OkHttpUtil.postSyncFile(url, new File(filepath));
                return null;
            }

            @Override
            public ApiResult onParseJson(String rsp) throws Exception {
                // The anonymous TypeToken subclass keeps the generic Msg<List<PictureBean>> type,
                // so the response data is parsed as a list of PictureBean.
                return ApiResult.createBySimpleMsgBean(rsp, new TypeToken<Msg<List<PictureBean>>>() {
                });
            }
        }.execute();
    }

    /**
     * 上传列表中的所有文件
     *
     * @param filepaths 文件路径的List集合
     * @param callBack  处理回调
     */
    public static void UploadingPictures(final List<String> filepaths, final ApiCallBack2<List<PictureBean>> callBack) {
        new AsyncTaskWrapper<List<PictureBean>>(callBack) {
            @Override
            public String onGetData() throws MyException {
                // All paths go in one multipart form post, and the callback's context object is
                // passed along with it.
                return OkHttpUtil.postSyncFileForm(AppConstants.HOST_URL + "/upload/picture",
                        filepaths, callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String data) throws Exception {
                return ApiResult.createBySimpleMsgBean(data, new TypeToken<Msg<List<PictureBean>>>() {
                });

            }
        }.execute();

    }
}

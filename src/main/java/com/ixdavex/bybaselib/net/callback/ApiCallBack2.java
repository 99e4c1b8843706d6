/*
 * Callback base that splits a finished request into success, empty-result, business-failure and
 * transport-error paths, with empty default hooks that subclasses override. onSuccess routes
 * through onSuccess2 using ApiResult's error message and entity, while onError routes through
 * onError2, which picks a toast text from the exception type. Business failures toast the server's
 * error message by default.
 */
package com.ixdavex.bybaselib.net.callback;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;

/**
 * 业务接口回调2
 */
public class ApiCallBack2<T> implements ApiCallBack<T> {

    /**
     * Optional caller object returned by getCalBackContext; ImageUploadTask passes it along with
     * the multi-file upload. It stays null when null is given.
     */
    Object context;

    public Object getCalBackContext() {
        return context;
    }

    public ApiCallBack2(Object context) {
        this(context, "");
    }

    public ApiCallBack2(Object context, String key) {
        if (context != null) this.context = context;
    }

    /**
     * A result with an empty error message counts as success; a null entity or an empty List then
     * goes to onResultNullOrEmptyList instead of onMsgSuccess.
     */
    public void onSuccess2(ApiResult<T> r) {
        if (r.isSuccess()) {
            if (r.isEntityNullOrEmptyList()) {
                onResultNullOrEmptyList(r);
            } else {
                onMsgSuccess(r.getEntity());
            }
        } else {
            onMsgFailure(r.getErrMsg());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ApiResult<T> r) {
        onSuccess2(r);
    }

    public void onMsgSuccess(T t) {
    }

    /**
     * Default failure handling shows the server message as a toast; override to change it.
     */
    public void onMsgFailure(String errMsg) {
        PopupUtil.toast(errMsg);
    }

    public void onResultNullOrEmptyList(ApiResult<T> r) {
    }

    @Override
    public void onError(MyException ex) {
        onError2(ex);
    }

    @Override
    public void onFinish() {
    }

    /**
     * 请求失败返回信息提示弹框
     *
     * @param error
     */
    public void onError2(MyException error) {
        Logger.i("ApiCall back2 ex:" + error.getType() + "  code:" + error.getCode() + "  String :" + error.toString());
        // A cancelled request is detected from the exception text containing "Canceled" and ends
        // with a log only, no toast.
        if (error.toString().contains("Canceled")) {
            Logger.e("用户取消了这次请求");
            return;
        }
        // The toast wording depends on AppConstants.LOG_LEVEL: when it equals 6 each exception
        // type gets its own technical message, otherwise a smaller set of general messages is
        // used.
        if (AppConstants.LOG_LEVEL == 6) {

            switch (error.getType()) {
                case MyException.TYPE_NETWORK:
                    PopupUtil.toast("网络不可用！请检查网络连接！");
                    break;
                case MyException.TYPE_TIMEOUT:
                    PopupUtil.toast("请求超时！请稍后再试！");
                    break;
                case MyException.TYPE_404:
                    PopupUtil.toast("服务接口不存在！请稍后再试！");
                    break;
                case MyException.TYPE_500:
                    PopupUtil.toast("服务异常");
                    break;
                case MyException.TYPE_NODATA:
                    PopupUtil.toast("返回数据为空！");
                    break;
                case MyException.TYPE_400:
                    PopupUtil.toast("连接服务器失败！请稍后再试！");
                    break;
                // TYPE_400 and TYPE_IO show the same message.
                case MyException.TYPE_IO:
                    PopupUtil.toast("连接服务器失败！请稍后再试！");
                    break;
                case MyException.TYPE_RUN:
                    PopupUtil.toast("其他异常！");
                    break;
                case MyException.TYPE_JSON:
                    PopupUtil.toast("返回数据解析错误！");
                    break;
                default:
                    PopupUtil.toast("连接服务器发生错误，请稍候再试！");
                    break;
            }
        } else {
            switch (error.getType()) {
                case MyException.TYPE_NETWORK:
                    PopupUtil.toast("貌似网络不太稳定，一会再试。");
                    break;
                // In this branch TYPE_NODATA and TYPE_JSON share one message. Unlisted types, including
                // TYPE_TIMEOUT, TYPE_404 and TYPE_500, fall to the default.
                case MyException.TYPE_NODATA:
                case MyException.TYPE_JSON:
                    PopupUtil.toast("貌似数据出了问题，开发哥哥正在加班加点解决。");
                    break;
                case MyException.TYPE_RUN:
                    PopupUtil.toast("异常情况，已经在处理，请耐心等待。");
                    break;
                default:
                    PopupUtil.toast("服务突然罢工，正在抢修中…");
                    break;
            }
        }
    }
}

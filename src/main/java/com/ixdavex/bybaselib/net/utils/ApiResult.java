/*
 * Holds the outcome of a backend call, an error message and code on failure or a payload on
 * success, and builds it from a JSON response body. Success is defined only by an empty error
 * message, so setting one turns a result into a failure.
 */
package com.ixdavex.bybaselib.net.utils;

import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.parambean.Status;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 业务后台返回结果
 */
public class ApiResult<T> {
    public String errMsg;
    public String code;
    public T param;

    public boolean isSuccess() {
        return StringUtils.isEmpty(errMsg);
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ApiResult<T> setErrMsg(String errMsg, String code) {
        this.errMsg = errMsg;
        this.code = code;
        return this;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getEntity() {
        return param;
    }

    public ApiResult<T> setEntity(T entity) {
        this.param = entity;
        return this;
    }

    /**
     * For example, a param holding an empty ArrayList returns true; a non-empty list or any
     * non-null non-list object returns false.
     */
    public boolean isEntityNullOrEmptyList() {
        return null == param || (param instanceof List && ((List) param).size() == 0);
    }

    /**
     * Marks failure only when the payload is a Status whose state equals c; the code is then
     * stored as c in text, e.g. 3 becomes "3".
     */
    public ApiResult<T> setErrMsg(int c, String errMsg) {
        if (null != param && param instanceof Status) {
            if (((Status) param).getState() == c) {
                this.setErrMsg(errMsg, c + "");
            }
        }
        return this;
    }

    public static ApiResult createBySimpleMsgStr(String rsp) {
        Msg<Object> message = GsonUtil.fromJson(rsp, Msg.class);
        if (message.isSuccess()) {
            return new ApiResult<Object>().setEntity(message);
        } else {
            return new ApiResult().setErrMsg(message.getMessage(), message.getCode());
        }
    }

    public static ApiResult createBySimpleMsgBean(String rsp, TypeToken typeToken) {
        // The body is parsed twice: first as a raw Msg to check success, then, only on success,
        // with the given TypeToken so getResponseData returns the typed payload.
        Msg<Object> msg = GsonUtil.fromJson(rsp, Msg.class);
        if (msg.isSuccess()) {
            Msg<?> msgResult = (Msg<?>) GsonUtil.fromJson(rsp, typeToken);
            return new ApiResult<Object>().setEntity(msgResult.getResponseData());
        } else {
            return new ApiResult().setErrMsg(msg.getMessage(), msg.getCode());
        }
    }

}

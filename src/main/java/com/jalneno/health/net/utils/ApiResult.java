/*
 * Holds either an entity or an error message from an API reply; it counts as a success when errMsg
 * is empty according to StringUtils.isEmpty. The static factories parse the JSON into Msg with
 * Gson and branch on msg.isSuccess(). On success they set the entity; otherwise they store
 * msg.getres() as the error.
 */
package com.jalneno.health.net.utils;

import com.google.gson.reflect.TypeToken;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.net.parambean.Status;
import com.jalneno.health.utils.GsonUtil;
import com.jalneno.health.utils.StringUtils;

import java.util.List;

public class ApiResult<T> {
	public String errMsg; // null or empty on success
	public T param;

	public ApiResult() {
	}

	public boolean isSuccess() {
		return StringUtils.isEmpty(errMsg);
	}

	public String getErrMsg() {
		return errMsg;
	}

	public ApiResult<T> setErrMsg(String errMsg) {
		this.errMsg = errMsg;
		return this;
	}

	public T getEntity() {
		return param;
	}

	public ApiResult<T> setEntity(T entity) {
		this.param = entity;
		return this;
	}

	/**
	 * An empty List counts the same as null, so ApiCallBack2 sends it to onResultNullOrEmptyList
	 * instead of onMsgSuccess.
	 */
	public boolean isEntityNullOrEmptyList() {
		return param == null
				|| (param instanceof List && ((List) param).size() == 0);
	}

	public static ApiResult createBySimpleMsgStr(String json) {
		Msg msg = GsonUtil.fromJson(json, Msg.class);
		if (msg.isSuccess()) {
			return new ApiResult().setEntity(msg);
		} else {
			return new ApiResult().setErrMsg(msg.getres());
		}
	}

	public static ApiResult createBySimpleMsgBean(String json,
	 		TypeToken typeToken) {
	 	Msg msg = GsonUtil.fromJson(json, Msg.class);
	 	if (msg.isSuccess()) {
	  		// On success the JSON is parsed a second time with the caller's TypeToken, so the
	  		// typed payload returned by getResponseData becomes the entity.
	  		Msg m = (Msg) GsonUtil.fromJson(json, typeToken);
	  		return new ApiResult().setEntity(m.getResponseData());
	 	} else {
	  		return new ApiResult().setErrMsg(msg.getres());
	 	}
	}

	/**
	 * 当实体为 Status 且其状态等于给定值时，设置错误信息
	 */
	public ApiResult<T> setErrMsg(int status, String msg) {
		// Only a Status entity whose state equals status becomes a failure. For example, state 2
		// with status 2 sets msg; any other case leaves the result unchanged.
		if (param instanceof Status && ((Status) param).getState() == status) {
			setErrMsg(msg);
		}
		return this;
	}
}

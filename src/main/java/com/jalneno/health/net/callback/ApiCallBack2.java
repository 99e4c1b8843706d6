/*
 * A callback that routes an ApiResult to one of three hooks: success with an entity, success whose
 * entity is null or an empty list, and failure with the error message. Every hook does nothing by
 * default, so subclasses override only what they need. The final onError always forwards to the
 * overridable onError2.
 */
package com.jalneno.health.net.callback;

import android.content.Context;

import com.jalneno.health.net.utils.ApiResult;
import com.jalneno.health.params.MyException;

public class ApiCallBack2<T> implements ApiCallBack<T> {
	Context context;

	public ApiCallBack2() {
	}

	public ApiCallBack2(Context context) {
		this(context, "");
	}

	/**
	 * The msg argument is ignored, and a null context leaves the field null.
	 */
	public ApiCallBack2(Context context, String msg) {
		if (context != null) {
			this.context = context;
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ApiResult<T> result) {
		onSuccess2(result);
	}
	
	public void onSuccess2(ApiResult<T> result) {
		if (result.isSuccess()) {
			if (result.isEntityNullOrEmptyList()) {
				onResultNullOrEmptyList(result);
			} else {
				onMsgSuccess(result.getEntity());
			}
		} else {
			onMsgFailure(result.getErrMsg());
		}
	}

	@Override
	public void onFinish() {

	}

	@Override
	public final void onError(MyException e) {
		onError2(e);
	}
	
	public void onError2(MyException e) {

	}

	/**
	 * 成功且返回结果解析成功
	 */
	public void onMsgSuccess(T entity) {

	}

	/**
	 * 请求成功，但是操作失败返回的错误信息
	 */
	public void onMsgFailure(String msg) {

	}

	/** 服务器返回结果为空 */
	public void onResultNullOrEmptyList(ApiResult<T> result) {

	}

}

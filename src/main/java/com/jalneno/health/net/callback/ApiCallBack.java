/*
 * Receives the outcome of one SDK network task; AsyncTaskWrapper drives it and calls onFinish even
 * when onSuccess or onError throws.
 */
package com.jalneno.health.net.callback;

import com.jalneno.health.net.utils.ApiResult;
import com.jalneno.health.params.MyException;

/**
 * 接口回调：onStart，然后 onSuccess 或 onError，最后 onFinish
 */
public interface ApiCallBack<T> {
    void onStart();

    void onSuccess(ApiResult<T> result);

    void onError(MyException e);

    void onFinish();
}

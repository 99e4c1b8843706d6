/*
 * Typed result listener; AsyncTaskWrapper drives it, passing an ApiResult on success or a
 * MyException on failure.
 */
package com.ixdavex.bybaselib.net.callback;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.utils.ApiResult;

/**
 * 业务接口回调：onStart 最先（主线程），然后 onSuccess 或 onError，onFinish 最后
 */
public interface ApiCallBack<T> {

    void onStart();

    void onSuccess(ApiResult<T> r);

    void onError(MyException e);

    void onFinish();
}

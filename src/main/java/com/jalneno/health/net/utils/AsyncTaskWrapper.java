/*
 * Runs a fetch-then-parse pair off the main thread and reports the outcome to an ApiCallBack.
 * doInBackground returns either the parsed ApiResult or a MyException as a plain Object.
 * onPostExecute tells the two apart with instanceof before it calls onSuccess or onError.
 */
package com.jalneno.health.net.utils;

import android.os.AsyncTask;

import com.jalneno.health.net.callback.ApiCallBack;
import com.jalneno.health.params.MyException;

/**
 * SDK网络任务：后台线程里取数据（onGetData）并解析（onParseJson），结果交给回调。
 * onStart runs on the calling thread; then onSuccess or onError; onFinish always runs last.
 */
public abstract class AsyncTaskWrapper<P, R extends ApiResult> extends AsyncTask<Object, Void, Object> {

    private final ApiCallBack taskCallBack;

    public AsyncTaskWrapper(ApiCallBack callBack) {
        this.taskCallBack = callBack;
    }

    public abstract P onGetData() throws MyException;

    public abstract R onParseJson(P data) throws Exception;

    @Override
    protected void onPreExecute() {
        taskCallBack.onStart();
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            P data = onGetData();
            // A null fetch becomes a MyException with no cause and never reaches onParseJson.
            if (data == null) {
                return MyException.json(null);
            }
            R result = onParseJson(data);
            return result == null ? MyException.json(null) : result;
        } catch (MyException e) {
            // A MyException from onGetData or onParseJson is passed on unchanged; any other
            // exception is wrapped by MyException.json just below.
            return e;
        } catch (Exception e) {
            return MyException.json(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        try {
            if (result instanceof MyException) {
                taskCallBack.onError((MyException) result);
            } else {
                taskCallBack.onSuccess((ApiResult) result);
            }
        } finally {
            // In finally, so onFinish runs even if onError or onSuccess throws.
            taskCallBack.onFinish();
        }
    }
}

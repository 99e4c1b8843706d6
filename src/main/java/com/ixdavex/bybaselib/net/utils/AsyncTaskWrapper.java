package com.ixdavex.bybaselib.net.utils;

import android.os.AsyncTask;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack;

/**
 * 网络任务：后台线程里取数据（onGetData）并解析（onParseJson），结果交给回调。
 * <p>
 * onStart runs first on the calling (main) thread; then onSuccess or onError; onFinish always
 * runs last. Empty data becomes a NODATA error; other failures become a MyException.
 */
public abstract class AsyncTaskWrapper<T> extends AsyncTask<Object, Void, Object> {

    // Not named callBack: the anonymous subclasses use a method parameter of that name.
    private final ApiCallBack<T> taskCallBack;

    public AsyncTaskWrapper(ApiCallBack<T> callBack) {
        this.taskCallBack = callBack;
    }

    /**
     * 取数据（后台线程）
     */
    public abstract String onGetData() throws MyException;

    /**
     * 解析数据（后台线程）
     */
    public abstract ApiResult<T> onParseJson(String json) throws Exception;

    @Override
    protected void onPreExecute() {
        taskCallBack.onStart();
    }

    @Override
    protected Object doInBackground(Object... params) {
        String data;
        try {
            data = onGetData();
        } catch (MyException e) {
            return e;
        } catch (Exception e) {
            return MyException.run(e);
        }
        if (data == null || data.trim().length() == 0) {
            return MyException.noData(null);
        }
        try {
            ApiResult<T> result = onParseJson(data);
            if (result == null) {
                return MyException.json(null);
            }
            return result;
        } catch (MyException e) {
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
                taskCallBack.onSuccess((ApiResult<T>) result);
            }
        } finally {
            taskCallBack.onFinish();
        }
    }
}

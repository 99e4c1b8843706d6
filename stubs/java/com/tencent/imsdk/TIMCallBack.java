// Stand-in for the Tencent IM SDK: no IM service runs here.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}

// Stand-in for the Tencent IM SDK: no IM service runs here.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

package com.jalneno.health.interfaces;

import com.jalneno.health.model.HealthModel;

/**
 * 测量数据回调
 */
public interface RSCheckDataCallback {
    void onStartCheck();

    void onChecking(String receiveData, int checkState);

    void onCheckFinish(HealthModel model, int checkState);

    void onCheckError(int errorType, int deviceType);

    void onStopCheck(int deviceType);
}

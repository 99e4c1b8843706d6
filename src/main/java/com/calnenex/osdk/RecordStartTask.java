/*
 * Starts a recording on a worker thread. It pings the device link and calls beginRecording only if
 * the link then reports alive. Each failure ends in startFailed with a reason: no response from
 * the device, a bad parameter for IllegalArgumentException, or device not ready for IOException.
 * The callback is called without a null check, so it must be non-null.
 */
package com.calnenex.osdk;

import java.io.IOException;

final class RecordStartTask implements Runnable {
    final EcgClient owner;
    private final EcgOpenApiHelper.RECORD_MODE mode;
    private final EcgOpenApiCallback.RecordCallback callback;

    RecordStartTask(EcgClient client, EcgOpenApiHelper.RECORD_MODE mode, EcgOpenApiCallback.RecordCallback callback) {
        this.owner = client;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The return value of ping is not used; only isAlive on the next line decides whether
        // recording starts.
        this.owner.deviceSession.link.ping();
        if (this.owner.deviceSession.link.isAlive()) {
            // A failure from beginRecording is printed and reported to the callback, as is a
            // device that did not respond.
            try {
                this.owner.beginRecording(this.mode, this.callback);
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                this.callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_PARAMETER);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                this.callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NOT_READY);
                return;
            }
        }
        this.callback.startFailed(EcgOpenApiCallback.RECORD_FAIL_MSG.RECORD_FAIL_DEVICE_NO_RESPOND);
    }
}

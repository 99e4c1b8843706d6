/*
 * Turns numbered Android Handler messages into state changes on the owning client and calls to its
 * osdkCallback. The message's what field picks the event: 1001 carries a socket state in arg1,
 * 1002 a plug state, 1003 readiness with a detail code in arg2, and 1004 an AppConfig in obj.
 * Readiness is kept in the client's deviceReady flag. A 1004 message refreshes the device pipeline
 * and the client's scale and sample rate. Each callback call is skipped when osdkCallback is null.
 */
package com.calnenex.osdk;

import android.os.Handler;
import android.os.Message;

import com.dallatec.device.AppConfig;
import com.dallatec.device.InfoStore;
import com.dallatec.device.core.Pipeline;

final class EventHandler extends Handler {
    final EcgClient owner;

    EventHandler(EcgClient client) {
        this.owner = client;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // An arg1 of 2 reports a connect; 3 and 4 both report a loss and then stop the client;
            // any other value does nothing.
            case 1001: {
                EcgClient client = this.owner;
                int state = message.arg1;
                switch (state) {
                    case 2:
                        if (client.osdkCallback != null) {
                            client.osdkCallback.usbSocketConnect();
                        }
                        break;
                    case 3:
                    case 4:
                        if (client.osdkCallback != null) {
                            client.osdkCallback.usbSocketLost();
                        }
                        // Called after usbSocketLost, so the callback hears of the loss before the
                        // client stops.
                        client.stop();
                        return;
                    default:
                        break;
                }
                break;
            }
            case 1002: {
                EcgClient client = this.owner;
                int state = message.arg1;
                int detail = message.arg2;
                switch (state) {
                    case 1:
                        // Both plug in and plug out clear deviceReady; in this handler only a 1003
                        // message with arg1 1 sets it again.
                        client.deviceReady.set(false);
                        if (client.osdkCallback != null) {
                            client.osdkCallback.usbPlugIn();
                        }
                        return;
                    case 2:
                        if (client.osdkCallback != null) {
                            client.osdkCallback.usbPlugOut();
                        }
                        client.deviceReady.set(false);
                        return;
                    default:
                        return;
                }
            }
            case 1003: {
                EcgClient client = this.owner;
                int state = message.arg1;
                int detail = message.arg2;
                switch (state) {
                    case 0:
                        client.deviceReady.set(false);
                        if (client.osdkCallback != null) {
                            // The detail code from arg2 is passed through unchanged.
                            client.osdkCallback.deviceNotReady(detail);
                        }
                        return;
                    case 1:
                        client.deviceReady.set(true);
                        if (client.osdkCallback != null) {
                            // The callback gets the client's sampleRate as last stored by a 1004
                            // message.
                            client.osdkCallback.deviceReady(client.sampleRate);
                        }
                        return;
                    default:
                        return;
                }
            }
            case 1004: {
                AppConfig config = (AppConfig) message.obj;
                EcgClient client = this.owner;
                // The new config is installed with setInstance before the pipeline reads it back
                // through getInstance; the filter then takes its sample rate and InfoStore its
                // format.
                AppConfig.setInstance(config);
                Pipeline pipeline = client.deviceSession.core.pipeline;
                pipeline.config = AppConfig.getInstance();
                pipeline.filter.setSampleRate(pipeline.config.sampleRate);
                pipeline.info = InfoStore.from(pipeline.config.format);
                // The gain becomes the scale used on each sample, and the sample rate becomes the
                // number of listener calls that count as one second.
                client.scale = config.gain;
                client.sampleRate = config.sampleRate;
                break;
            }
            default:
                break;
        }
    }
}

/*
 * Pings the device link and, only when the ping fails, asks the owner's session to reconnect,
 * printing any IOException that the reconnect throws.
 */
package com.calnenex.osdk;

import java.io.IOException;

final class DeviceRetryTask implements Runnable {
    final EcgClient owner;

    DeviceRetryTask(EcgClient client) {
        this.owner = client;
    }

    @Override
    public final void run() {
        if (!this.owner.deviceSession.link.ping()) {
            try {
                this.owner.deviceSession.reconnect();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}

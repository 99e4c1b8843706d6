/*
 * Reacts to recording events from the device core by updating the owning client's flags and
 * notifying its record callback. A record start turns sampling on and passes the start time as a
 * string. Plan start and stop go to access$13000 with codes 11 and 12. A record end clears the
 * recording flag. With a header, it then looks up the matching stored record by start time and
 * owner id, and builds its statistics on a new thread named updateRecordStatistics.
 */
package com.calnenex.osdk;

import com.dallatec.device.core.RecordListener;
import com.dallatec.device.core.RecordPlan;
import com.dallatec.file.RecordHeader;
import com.calnenex.data.EcgRecord;

final class RecordEventListener implements RecordListener {
    final EcgClient owner;

    RecordEventListener(EcgClient client) {
        this.owner = client;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPlanStart(RecordPlan plan) {
        EcgClient.access$13000(this.owner, this.owner.userId, plan, 11);
    }

    @Override
    public final void onRecordStart(RecordHeader header) {
        if (this.owner.recordCallback != null) {
            this.owner.recordCallback.recordStart(new StringBuilder(String.valueOf(header.startTime)).toString());
        }
        this.owner.sampling.set(true);
    }

    @Override
    public final void onPlanStop(RecordPlan plan) {
        EcgClient.access$13000(this.owner, this.owner.userId, plan, 12);
    }

    @Override
    public final void onRecordEnd(RecordHeader header) {
        this.owner.recording.set(false);
        // A null header still ends the record for the callback, with a null start time and zero
        // statistics, and no statistics thread is started.
        if (header == null) {
            if (this.owner.recordCallback != null) {
                this.owner.recordCallback.recordEnd(null);
                this.owner.recordCallback.recordStatistics(null, 0, 0, 0);
            }
            return;
        }
        if (this.owner.recordCallback != null) {
            this.owner.recordCallback.recordEnd(new StringBuilder(String.valueOf(header.startTime)).toString());
        }
        EcgClient client = this.owner;
        EcgOpenApiCallback.RecordCallback callback = client.recordCallback;
        EcgRecord record = client.findRecord(new StringBuilder(String.valueOf(header.startTime)).toString(), new StringBuilder(String.valueOf(header.ownerId)).toString());
        long startTime = header.startTime;
        new Thread(new RecordStatisticsTask(client, record, callback, startTime), "updateRecordStatistics").start();
    }
}

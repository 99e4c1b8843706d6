/*
 * Builds the report for a finished record on a background thread, saves it through recordDao, and
 * sends its statistics to the callback keyed by start time. If building or saving throws one of
 * the caught exceptions, the record is marked with status 42 and saved again, and the callback
 * gets null with zeros.
 */
package com.calnenex.osdk;

import com.dallatec.file.error.EcgDataException;
import com.dallatec.file.error.EcgFormatException;
import com.calnenex.data.EcgRecord;
import com.calnenex.analysis.ReportBuilder;

import java.io.IOException;

final class RecordStatisticsTask implements Runnable {
    final EcgClient owner;
    private final EcgRecord record;
    private final EcgOpenApiCallback.RecordCallback callback;
    private final long startTime;

    RecordStatisticsTask(EcgClient client, EcgRecord record, EcgOpenApiCallback.RecordCallback callback, long startTime) {
        this.owner = client;
        this.record = record;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        boolean reportBuilt = false;
        try {
            ReportBuilder.fillReport(this.record, this.owner.dataDir);
            this.owner.recordDao.update(this.record);
            // Set only after both fillReport and update succeed, so a failure in either one leads
            // to the status-42 path below.
            reportBuilt = true;
            if (this.callback != null) {
                int count = Integer.valueOf(this.record.count).intValue();
                int percent = Integer.valueOf(this.record.percent).intValue();
                int average = Integer.valueOf(this.record.average).intValue();
                int rest;
                // When count is zero or less, average and rest are both sent as 0; otherwise rest
                // is 100 minus percent, e.g. percent 15 gives 85.
                if (count <= 0) {
                    rest = 0;
                    average = 0;
                } else {
                    rest = 100 - percent;
                }
                this.callback.recordStatistics(new StringBuilder(String.valueOf(this.startTime)).toString(), count, average, rest);
            }
            DataSync sync = this.owner.uploader;
        } catch (EcgFormatException e) {
            e.printStackTrace();
        } catch (EcgDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!reportBuilt) {
            this.record.status = 42;
            this.owner.recordDao.update(this.record);
            if (this.callback != null) {
                this.callback.recordStatistics(null, 0, 0, 0);
            }
        }
    }
}

/*
 * Receives each batch of raw samples from the reader and forwards a scaled copy to the record
 * callback when one is set. While the sampling flag is on, it also tracks elapsed time by counting
 * calls. It reports each whole second through recordTime and calls finishRecording once the record
 * mode's time limit is reached, printing any IOException that finishRecording throws.
 */
package com.calnenex.osdk;

import com.app.core.reader.FileWriter;

import java.io.IOException;

final class EcgDataListener implements FileWriter.SampleListener {
    final EcgClient owner;

    EcgDataListener(EcgClient client) {
        this.owner = client;
    }

    @Override
    public final void onSamples(short[] samples) {
        if (this.owner.recordCallback != null) {
            EcgOpenApiCallback.RecordCallback callback = this.owner.recordCallback;
            // One int per sample, sized from the batch; an empty batch gives an empty array that
            // is still passed to ecg.
            int[] values = new int[samples.length];
            for (int k = 0; k < samples.length; k++) {
                // The product is cast to int, so a fractional scale truncates toward zero, e.g.
                // sample 3 with scale 0.5 gives 1.
                values[k] = (int) (samples[k] * this.owner.scale);
            }
            callback.ecg(values);
        }
        EcgClient client = this.owner;
        if (client.sampling.get()) {
            client.sampleCount++;
            // tickCounter counts calls, not samples. It resets once it reaches sampleRate, and
            // each reset adds one to elapsedSeconds.
            client.tickCounter++;
            if (client.tickCounter >= client.sampleRate) {
                client.tickCounter = 0;
                client.elapsedSeconds++;
                int seconds = client.elapsedSeconds;
                if (client.recordCallback != null) {
                    client.recordCallback.recordTime(seconds);
                }
                // the record mode decides after how many seconds recording stops by itself
                int modeIndex = EcgClient.access$13100()[client.recordMode.ordinal()];
                // Index 1 finishes at 30 seconds and index 2 at 60; any other index never finishes
                // here.
                boolean finished = modeIndex == 1 ? seconds >= 30 : modeIndex == 2 && seconds >= 60;
                if (finished) {
                    try {
                        client.finishRecording();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }
}

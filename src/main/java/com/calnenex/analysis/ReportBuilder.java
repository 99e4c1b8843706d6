/*
 * Runs the full analysis for one recording and writes the summary into an EcgReport. It parses the
 * file into a HeartRateRecording and classifies its heart-rate series with SpeedClassifier. It
 * then classifies its beats against per-minute averages with HeartRateClassifier and writes
 * whole-number results onto the report.
 */
package com.calnenex.analysis;

import com.dallatec.file.error.InvalidFileException;
import com.dallatec.file.error.UnsupportedFileException;
import com.calnenex.model.EcgReport;

import java.io.IOException;
import java.text.DecimalFormat;

public final class ReportBuilder {

    /**
     * Fill report data from the recording file.
     */
    public static void fillReport(EcgReport report, String filePath) throws InvalidFileException, UnsupportedFileException, IOException {
        // The pattern "0" prints a whole number with no decimals; DecimalFormat rounds half-even
        // by default, so 63.4 gives 63.
        DecimalFormat df = new DecimalFormat("0");

        HeartRateRecording recording = new HeartRateRecording(report.getRecordPath(filePath));

        SpeedClassifier speedClassifier = new SpeedClassifier(recording.heartRates);
        // Indices follow SpeedClassifier's addEntry order: 2 is normal, 3 and 4 are faster_one and
        // faster_two, and 0 and 1 are fast_one and fast_two.
        float[] speedPercentages = {
                ((PercentageBucket) speedClassifier.chart.getEntries().get(2)).percentage,
                ((PercentageBucket) speedClassifier.chart.getEntries().get(3)).percentage + ((PercentageBucket) speedClassifier.chart.getEntries().get(4)).percentage,
                ((PercentageBucket) speedClassifier.chart.getEntries().get(0)).percentage + ((PercentageBucket) speedClassifier.chart.getEntries().get(1)).percentage};

        HeartRateClassifier classifier = new HeartRateClassifier(
                recording.samples, recording.averages, recording.sampleRate);

        // Indices follow HeartRateClassifier's addEntry order: 1 is normal, 0 is fast and 2 is
        // faster.
        float[] percentageData = {
                ((PercentageBucket) classifier.chart.getEntries().get(1)).percentage,
                ((PercentageBucket) classifier.chart.getEntries().get(0)).percentage,
                ((PercentageBucket) classifier.chart.getEntries().get(2)).percentage};

        report.averageHeartRate = String.valueOf(recording.averageRate());
        report.normalRatePercent = df.format(speedPercentages[0] * 100.0f);
        // Fractions are scaled to percent before formatting, so 0.12 and 0.05 give 17.
        report.irregularPercent = df.format(percentageData[1] * 100.0f + percentageData[2] * 100.0f);
        report.reportType = 22;
    }
}

/*
 * Gives IndicatorStandardActivity its title and the code and name pair returned by indicator().
 */
package com.calmelin.component.hdc.ui.temperature;

import com.calmelin.component.hdc.ui.IndicatorStandardActivity;

/**
 * 体温指标标准
 */
public class TemperatureIndicatorStandardActivity extends IndicatorStandardActivity {
    @Override
    protected String title() {
        return "体温指标标准";
    }

    @Override
    protected String[] indicator() {
        return new String[]{"3", "体温"};
    }
}

/*
 * Gives IndicatorStandardActivity its title and the code and name pair returned by indicator().
 */
package com.calmelin.component.hdc.ui.electrocardio;

import com.calmelin.component.hdc.ui.IndicatorStandardActivity;

/**
 * 心率指标标准
 */
public class ElectrocardioIndicatorStandardActivity extends IndicatorStandardActivity {
    @Override
    protected String title() {
        return "心率指标标准";
    }

    @Override
    protected String[] indicator() {
        return new String[]{"5", "心率"};
    }
}

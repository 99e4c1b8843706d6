/*
 * Holds one device configuration as public fields and fills them from a six-element short array.
 * Each of the first four entries goes through a switch that maps it to a mode, a sample rate, an
 * interval and a buffer/depth pair. The fifth entry can override the stage and gain flags that the
 * mode switch set, and the sixth is stored unchanged. The byte constants are the codes those
 * switches accept, and clearFields runs first so every parse starts from zero and false.
 */
package com.renvatec.device.codec;

/** 设备设置配置。*/
public final class DeviceSettings {

    // 模式 / 采集级别 / 速率 / 间隔 / 缓存 / 深度
    public int mode = 0, level = 0, rate = 0, interval = 0, bufferSize = 0, depth = 0;
    // 标志位
    public boolean useAutoRange = false, useDefaultGain = false, useWideBand = false;
    public boolean hasStageOne = false, stageTwoEnabled = false, stageThreeEnabled = false, stageFourEnabled = false;
    public boolean hasTrailer = false, isValid = false;
    /**
     * Raw copies of cfg[4] and cfg[5]. clearFields does not reset them, so they change only when a
     * parse reaches its end.
     */
    public int flagsByte = 0, extraValue = 0;


    static final byte MODE_0 = 0x00, MODE_1 = 0x01, MODE_2 = 0x02, MODE_3 = 0x03;
    static final byte RATE_0 = 0, RATE_1 = 1, RATE_2 = 2, RATE_3 = 3, RATE_4 = 4, RATE_5 = 5;
    static final byte LEVEL_0 = 0, LEVEL_1 = 1, LEVEL_2 = 2, LEVEL_3 = 3;
    static final byte SPAN_0 = 0, SPAN_1 = 1, SPAN_2 = 2, SPAN_3 = 3;
    static final byte LIMIT_MAX = 127;
    static final byte FLAG_0 = 0, FLAG_1 = 1;
    static final byte LIMIT_MAX_ALT = 127;
    static final byte ORDER_0 = 0, ORDER_1 = 1, ORDER_2 = 2, ORDER_3 = 3;

    /**
     * Resets every decoded field except flagsByte and extraValue. A parse that is rejected part
     * way therefore keeps only the fields it had already set before the failing switch.
     */
    private void clearFields() {
        mode = 0; level = 0; rate = 0; interval = 0; bufferSize = 0; depth = 0;
        useAutoRange = false; useDefaultGain = false; useWideBand = false;
        hasStageOne = false; stageTwoEnabled = false; stageThreeEnabled = false; stageFourEnabled = false;
        hasTrailer = false; isValid = false;
    }

    /** 根据短整型配置数组解析并应用设置。*/
    private boolean applyConfig(short[] cfg) {
        // The array must hold at least six entries, because a fully accepted parse reads cfg[0]
        // through cfg[5].
        clearFields();

        int resolvedMode = 0;
        // Every accepted mode code turns on stage one and sets a level of 1, 3, 8 or 1. Code 3
        // also turns stages two to four off. Any other code leaves resolvedMode at 0, and the
        // parse is rejected.
        switch (cfg[0]) {
            case MODE_0:
                resolvedMode = 1; hasStageOne = true; level = 1;
                stageTwoEnabled = true; stageThreeEnabled = true; stageFourEnabled = true;
                break;
            case MODE_1:
                resolvedMode = 1; hasStageOne = true; level = 3;
                stageTwoEnabled = true; stageThreeEnabled = true; stageFourEnabled = true;
                break;
            case MODE_2:
                resolvedMode = 1; hasStageOne = true; level = 8;
                stageTwoEnabled = true; stageThreeEnabled = true; stageFourEnabled = true;
                break;
            case MODE_3:
                resolvedMode = 1; hasStageOne = true; level = 1;
                stageTwoEnabled = false; stageThreeEnabled = false; stageFourEnabled = false;
                break;
        }
        if (resolvedMode == 0) { isValid = false; return false; }
        // mode is stored only after the code is accepted. It keeps the raw code, not resolvedMode.
        mode = cfg[0];

        // 采集速率
        int resolvedRate = 0;
        // Maps a rate code to a value. For example, cfg[1] = 3 gives a rate of 256, and code 127
        // (LIMIT_MAX) passes through as 127. An unknown code leaves 0 and rejects the parse, but
        // mode and the stage flags stay set.
        switch (cfg[1]) {
            case RATE_0: resolvedRate = 100; break;
            case RATE_1: resolvedRate = 128; break;
            case RATE_2: resolvedRate = 200; break;
            case RATE_3: resolvedRate = 256; break;
            case RATE_4: resolvedRate = 500; break;
            case RATE_5: resolvedRate = 512; break;
            case LIMIT_MAX: resolvedRate = 127; break;
        }
        if (resolvedRate == 0) { isValid = false; return false; }
        rate = resolvedRate;

        // 间隔
        int resolvedInterval = 0;
        // Maps an interval code to a value. For example, cfg[2] = 2 gives 400. Unknown codes
        // reject the parse at this point.
        switch (cfg[2]) {
            case SPAN_0: resolvedInterval = 200; break;
            case SPAN_1: resolvedInterval = 250; break;
            case SPAN_2: resolvedInterval = 400; break;
            case SPAN_3: resolvedInterval = 500; break;
        }
        if (resolvedInterval == 0) { isValid = false; return false; }
        interval = resolvedInterval;

        // 缓存/深度
        int resolvedBuffer = 0, resolvedDepth = 0;
        // Codes 0 to 2 keep a buffer of 256 and double the depth each step (8, 16, 32). Code 3
        // gives 2048 and 1024. An unmatched code leaves both at 0 without rejecting the array.
        switch (cfg[3]) {
            case ORDER_0: resolvedBuffer = 256; resolvedDepth = 8; break;
            case ORDER_1: resolvedBuffer = 256; resolvedDepth = 16; break;
            case ORDER_2: resolvedBuffer = 256; resolvedDepth = 32; break;
            case ORDER_3: resolvedBuffer = 2048; resolvedDepth = 1024; break;
        }
        bufferSize = resolvedBuffer;
        depth = resolvedDepth;

        // 标志
        switch (cfg[4]) {
            case FLAG_0:
                level = 1; hasStageOne = true;
                stageTwoEnabled = false; stageThreeEnabled = true; stageFourEnabled = true;
                useAutoRange = true; useDefaultGain = true; useWideBand = false;
                break;
            case FLAG_1: break;
            case 2:
                level = 1; hasStageOne = true;
                stageTwoEnabled = false; stageThreeEnabled = false; stageFourEnabled = false;
                useWideBand = true;
                break;
        }
        flagsByte = cfg[4];
        extraValue = cfg[5];

        // isValid becomes true only here, after every switch except the buffer one has accepted
        // its code.
        isValid = true;
        return true;
    }
}

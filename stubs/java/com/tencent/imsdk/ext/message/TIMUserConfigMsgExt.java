// Stand-in for the Tencent IM SDK: no IM service runs here. The message extension of the user settings (read receipts).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean readReceipt;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }
}

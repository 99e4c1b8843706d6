// Stand-in for the Tencent IM SDK: no IM service runs here. A group notice element; its type is a plain number here.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private int tipsType;

    public int getTipsType() {
        return tipsType;
    }
}

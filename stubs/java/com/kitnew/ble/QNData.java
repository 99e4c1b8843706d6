// Stand-in for the QN (Yolanda) Bluetooth scale SDK: no scale is scanned or connected here, so no callback ever fires.
package com.kitnew.ble;

import java.util.ArrayList;
import java.util.List;

public class QNData {
    private final List<QNItemData> all = new ArrayList<QNItemData>();

    public List<QNItemData> getAll() {
        return all;
    }
}

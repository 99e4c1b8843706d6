// Stand-in for the QN (Yolanda) Bluetooth scale SDK: no scale is scanned or connected here, so no callback ever fires.
package com.kitnew.ble;

public class QNItemData {
    public float value;
}

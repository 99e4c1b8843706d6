package com.jalneno.health.params;

/**
 * 各厂家设备的蓝牙名称
 */
public class DevicesParams {
    /** 康泰 PC-300SNT / PC-200 / PC-100 */
    public static final String RS_DEVICE_CREATIVE = "PC_300SNT,PC-200,PC-100";
    /** 康泰 PC-80B 心电 */
    public static final String RS_DEVICE_ECG_CREATIVE_PC_80B = "PC80B";
    /** 天天血压计 */
    public static final String RS_DEVICE_BP_TIAN_TIAN = "BP";
    /** 高沐体温枪 */
    public static final String RS_DEVICE_TEM_GAOMU = "BF";

    /**
     * True when the Bluetooth name starts with one of the comma-separated names in key.
     */
    public static boolean checkName(String btName, String key) {
        if (btName == null) {
            return false;
        }
        for (String name : key.split(",")) {
            if (btName.startsWith(name)) {
                return true;
            }
        }
        return false;
    }
}

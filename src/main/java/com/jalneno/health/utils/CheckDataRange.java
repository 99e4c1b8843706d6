package com.jalneno.health.utils;

/**
 * 测量值分级。Reference: 0 = within the normal range, 1 = outside it. Grade: 0 = normal, then
 * a number per band as commented on each method.
 */
public class CheckDataRange {

    /** 血氧: 0 正常 (>=95), 1 偏低 (90-94), 2 过低 (<90) */
    public static int CheckBloodOxygen_Grade(int spo) {
        return spo >= 95 ? 0 : spo >= 90 ? 1 : 2;
    }

    public static int CheckBloodOxygen_Reference(int spo) {
        return spo >= 95 ? 0 : 1;
    }

    /** 体温: 1 偏低 (<36.0), 0 正常 (<=37.3), 2 低热 (<=38.0), 3 中度热 (<=39.0), 4 高热 */
    public static int CheckTem_Grade(float tem) {
        return tem < 36.0f ? 1 : tem <= 37.3f ? 0 : tem <= 38.0f ? 2 : tem <= 39.0f ? 3 : 4;
    }

    public static int CheckTem_Reference(float tem) {
        return CheckTem_Grade(tem) == 0 ? 0 : 1;
    }

    /** 血糖 (mmol/L): 1 偏低 (<3.9), 0 正常 (<=6.1), 2 偏高 */
    public static int CheckBloodSugar_Grade(float glu) {
        return glu < 3.9f ? 1 : glu <= 6.1f ? 0 : 2;
    }

    public static int CheckBloodSugar_Reference(float glu) {
        return CheckBloodSugar_Grade(glu) == 0 ? 0 : 1;
    }

    /** 收缩压正常范围 90-139 mmHg */
    public static int CheckBloodPressure_Sys_Reference(int sys) {
        return sys >= 90 && sys < 140 ? 0 : 1;
    }

    /** 舒张压正常范围 60-89 mmHg */
    public static int CheckBloodPressure_Dia_Reference(int dia) {
        return dia >= 60 && dia < 90 ? 0 : 1;
    }

    public static int CheckBloodPressure_Reference(int sys, int dia) {
        return CheckBloodPressure_Sys_Reference(sys) == 0 && CheckBloodPressure_Dia_Reference(dia) == 0 ? 0 : 1;
    }

    /** 血压: 3 偏低, 2 高, 1 正常高值, 0 正常 */
    public static int CheckBloodPressure_Grade(int sys, int dia) {
        if (sys < 90 || dia < 60) {
            return 3;
        }
        if (sys >= 140 || dia >= 90) {
            return 2;
        }
        return sys >= 120 || dia >= 80 ? 1 : 0;
    }

    /** BMI: 1 过轻 (<18.5), 0 正常 (<24), 2 过重 (<28), 3 肥胖 (<32), 4 重度肥胖 */
    public static int CheckBmi_Grade(float bmi) {
        return bmi < 18.5f ? 1 : bmi < 24f ? 0 : bmi < 28f ? 2 : bmi < 32f ? 3 : 4;
    }

    public static int CheckBmi_Reference(float bmi) {
        return CheckBmi_Grade(bmi) == 0 ? 0 : 1;
    }
}

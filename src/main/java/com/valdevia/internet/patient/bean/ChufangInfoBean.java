/*
 * Read-only holder for one prescription's detail, filled by deserialization. It carries the order
 * facts, the pickup or delivery data, and two nested lists: drugs as ChufangInfoDrug and
 * drugstores as ChufangInfoDrugStore. Every field is a String or a List, so dates and the fee stay
 * as text for callers to format or parse.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * Prescription detail.
 */
public class ChufangInfoBean {
    private String prescriptionId;
    /**
     * status and orderStatus are separate fields, and this class does not tie them together.
     */
    private String status;
    private String orderStatus;
    private String disease;
    private String hospName;
    private String deptName;
    private String doctorName;
    private String createDatetime;
    private String invalidDate;
    private String takeDrugDate;
    private String captcha;
    /**
     * fee is text, so turning it into a number is the caller's job, and that parse can fail on a
     * bad value.
     */
    private String fee;
    private String drugstoreName;
    private String fetchDrugStoreUrl;
    /**
     * The receiver fields are filled only from the reply; this class never sets or checks them.
     */
    private String receiveName;
    private String receiveMobile;
    private String receiveAddress;
    private String isOlympic;
    /**
     * Null when the reply leaves the key out, because Gson does not fill absent lists with empty
     * ones.
     */
    private List<ChufangInfoDrug> prescriptionDrugList;
    /**
     * Null in the same way as prescriptionDrugList when the key is absent.
     */
    private List<ChufangInfoDrugStore> drugstoreList;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getDisease() {
        return disease;
    }

    public String getHospName() {
        return hospName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getInvalidDate() {
        return invalidDate;
    }

    public String getTakeDrugDate() {
        return takeDrugDate;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getFee() {
        return fee;
    }

    public String getDrugstoreName() {
        return drugstoreName;
    }

    public String getFetchDrugStoreUrl() {
        return fetchDrugStoreUrl;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getIsOlympic() {
        return isOlympic;
    }

    public List<ChufangInfoDrug> getPrescriptionDrugList() {
        return prescriptionDrugList;
    }

    public List<ChufangInfoDrugStore> getDrugstoreList() {
        return drugstoreList;
    }
}

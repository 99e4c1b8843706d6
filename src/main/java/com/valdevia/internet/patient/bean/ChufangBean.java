/*
 * Read-only data holder for one prescription in a list, filled by deserialization.
 */
package com.valdevia.internet.patient.bean;

/**
 * A prescription of the list; orderStatus holds the status word shown.
 */
public class ChufangBean {
    private String id;
    private String captcha;
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String createDatetime;
    private String deptName;
    private String disease;
    private String hospName;
    /**
     * A String, not a boolean, so whatever value the reply sends is kept as is for callers to
     * compare.
     */
    private String isOlympic;
    private String orderStatus;

    public String getId() {
        return id;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDisease() {
        return disease;
    }

    public String getHospName() {
        return hospName;
    }

    public String getIsOlympic() {
        return isOlympic;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}

package com.ixdavex.regReslib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor with schedule entries (getDoctorScheduleListV2, getDoctorScheduleDetailV2); travels to the booking screen.
 */
public class RegDoctorBean implements Serializable {

    private String doctorId;
    private String doctorName;
    private String doctorPic;
    private String titleName;
    private String memo;
    private String numberSource;
    private boolean showPeriod;
    private List<MesScheduleResponseBean> mesScheduleResponse;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPic() {
        return doctorPic;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getMemo() {
        return memo;
    }

    public String getNumberSource() {
        return numberSource;
    }

    public boolean isShowPeriod() {
        return showPeriod;
    }

    public List<MesScheduleResponseBean> getMesScheduleResponse() {
        return mesScheduleResponse;
    }
}

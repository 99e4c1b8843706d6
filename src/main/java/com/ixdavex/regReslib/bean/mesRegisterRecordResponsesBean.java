package com.ixdavex.regReslib.bean;

/**
 * A coming appointment shown as a reminder on the registration home.
 */
public class mesRegisterRecordResponsesBean {

    private String hospitalId;
    private String registerNo;
    private String hospitalName;
    private String sectionName;
    private String jiuzhenrenName;
    private String scheduleTime;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getJiuzhenrenName() {
        return jiuzhenrenName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }
}

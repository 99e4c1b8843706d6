/*
 * Read-only holder of one conversation row, filled by deserialization.
 */
package com.valdevia.internet.patient.bean;

/**
 * One conversation of "my consultations".
 */
public class CustomMyDoctorChat {
    private String doctorId;
    private String doctorName;
    private String deptName;
    private String headPic;
    private String mainUserId;
    private String content;
    /**
     * msgType is text, and this class does not say how content should be read for each type.
     */
    private String msgType;
    /**
     * sendTime stays unparsed text.
     */
    private String sendTime;
    /**
     * A String count: parse it before comparing it with zero, and expect null when the key is
     * missing.
     */
    private String unReadCount;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public String getContent() {
        return content;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUnReadCount() {
        return unReadCount;
    }
}

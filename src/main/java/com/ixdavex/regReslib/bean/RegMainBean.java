/*
 * Carries the reply of the combined register record and hospital request as two lists: one of
 * register record entries and one of hospital detail entries. Each list is set and read as a
 * whole, and neither is created here, so both stay null until set.
 */
package com.ixdavex.regReslib.bean;

import java.util.List;

public class RegMainBean {

    private List<mesRegisterRecordResponsesBean> mesRegisterRecordResponses;

    private List<mesHospitalDetailResponsesBean> mesHospitalDetailResponses;

    public List<mesRegisterRecordResponsesBean> getMesRegisterRecordResponses() {
        return mesRegisterRecordResponses;
    }

    public void setMesRegisterRecordResponses(List<mesRegisterRecordResponsesBean> mesRegisterRecordResponses) {
        this.mesRegisterRecordResponses = mesRegisterRecordResponses;
    }

    public List<mesHospitalDetailResponsesBean> getMesHospitalDetailResponses() {
        return mesHospitalDetailResponses;
    }

    public void setMesHospitalDetailResponses(List<mesHospitalDetailResponsesBean> mesHospitalDetailResponses) {
        this.mesHospitalDetailResponses = mesHospitalDetailResponses;
    }


}

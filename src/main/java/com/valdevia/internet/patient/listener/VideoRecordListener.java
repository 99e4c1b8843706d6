/*
 * Callback interface with five actions on a video record; each method receives the VideoRecordBean
 * and an int position identifying which entry was acted on.
 */
package com.valdevia.internet.patient.listener;

import com.valdevia.internet.patient.bean.VideoRecordBean;

public interface VideoRecordListener {

    void BackNumber(VideoRecordBean mBaseBean, int position);

    /**
     * 视频问诊 进入诊室
     */
    void EnterConsultingRoom(VideoRecordBean mBaseBean, int position);

    /**
     * 视频问诊 支付
     */
    void pay(VideoRecordBean mBaseBean, int position);

    /**
     * 视频问诊 就诊评价
     */
    void VisitingEvaluation(VideoRecordBean mBaseBean, int position);

    /**
     * 视频问诊 重新预约
     */
    void ReAppointment(VideoRecordBean mBaseBean, int position);




}

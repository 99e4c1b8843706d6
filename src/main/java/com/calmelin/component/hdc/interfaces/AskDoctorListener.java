/*
 * Single callback that RecordMainActivity invokes when either of its ask-doctor controls is
 * tapped.
 */
package com.calmelin.component.hdc.interfaces;

/**
 * 记录页"问医生"：由宿主应用实现
 */
public interface AskDoctorListener {
    void askDoctor();
}

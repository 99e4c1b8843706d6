/*
 * Keeps one process-wide AskDoctorListener in a static field, replaced by each
 * setAskDoctorListener call.
 */
package com.calmelin.component.hdc.interfaces;

public class CallbackListener {

    private static AskDoctorListener askDoctorListener;

    public static void setAskDoctorListener(AskDoctorListener askDoctorListener) {
        CallbackListener.askDoctorListener = askDoctorListener;
    }


}

/*
 * Event carrying an order id and a success flag, both set only by the constructor and read through
 * getOederId and isIfSuccess.
 */
package com.valdevia.internet.patient.eventbus;

public class ReflashPayEvent {
    /**
     * 订单id和是否成功
     */
    private String oederId;
    private boolean ifSuccess;

    public ReflashPayEvent(String oederId, boolean ifSuccess) {
        this.oederId = oederId;
        this.ifSuccess = ifSuccess;
    }

    public String getOederId() {
        return oederId;
    }



    public boolean isIfSuccess() {
        return ifSuccess;
    }


}

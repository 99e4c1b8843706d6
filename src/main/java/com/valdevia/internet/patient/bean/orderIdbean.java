/*
 * Wraps one orderId string in a package-visible field, null until set.
 */
package com.valdevia.internet.patient.bean;

public class orderIdbean {
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

/*
 * Wraps one user_sig string in a package-visible field, so classes in this package may bypass the
 * accessors.
 */
package com.valdevia.internet.patient.bean;

public class TencentSigBean {
    String user_sig;

    public String getUser_sig() {
        return user_sig;
    }

    public void setUser_sig(String user_sig) {
        this.user_sig = user_sig;
    }
}

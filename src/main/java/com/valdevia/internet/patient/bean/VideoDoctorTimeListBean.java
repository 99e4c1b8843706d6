/*
 * Pairs two lists of VIdeoTimeBean, amList and pmList, in package-visible fields; each setter
 * keeps the caller's list reference, and each getter returns it, null until set.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

public class VideoDoctorTimeListBean {
    List<VIdeoTimeBean> amList;
    List<VIdeoTimeBean> pmList;

    public List<VIdeoTimeBean> getAmList() {
        return amList;
    }

    public void setAmList(List<VIdeoTimeBean> amList) {
        this.amList = amList;
    }

    public List<VIdeoTimeBean> getPmList() {
        return pmList;
    }

    public void setPmList(List<VIdeoTimeBean> pmList) {
        this.pmList = pmList;
    }
}

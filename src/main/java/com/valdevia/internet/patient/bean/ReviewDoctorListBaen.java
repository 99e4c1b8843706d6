/*
 * Wraps a list of nested DoctorList entries; each entry holds a doctor's id, name, department,
 * title, memo, online flag and mainUserId, all read-only strings.
 */
package com.valdevia.internet.patient.bean;

import java.util.List;

/**
 * Doctors of a department for an online revisit.
 */
public class ReviewDoctorListBaen {
    private List<DoctorList> doctorList;

    public List<DoctorList> getDoctorList() {
        return doctorList;
    }

    /**
     * isOnline is a string here, unlike the int flag in SearchDoctorBeanV3, so it is compared as
     * text.
     */
    public static class DoctorList {
        private String doctorId;
        private String doctorName;
        private String dept;
        private String titleName;
        private String memo;
        private String isOnline;
        /**
         * Kept apart from doctorId; the class does not link the two ids.
         */
        private String mainUserId;

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDept() {
            return dept;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getMemo() {
            return memo;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public String getMainUserId() {
            return mainUserId;
        }
    }
}

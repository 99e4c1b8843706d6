/*
 * One news column, described by id and name with its place among subscribed columns. Every field
 * has a setter, so an instance can be built with the empty constructor plus setters, or with the
 * two-argument one.
 */
package com.valdevia.internet.patient.bean;

/**
 * A news column; classifyId is "" for the recommended column, subscribeSort is the 1-based place
 * in "my columns".
 */
public class HealthNewsMenuBean {
    private String classifyId;
    private String classifyName;
    private int subscribeSort;

    public HealthNewsMenuBean() {
    }

    /**
     * Leaves subscribeSort at 0, below the 1-based range, until setSubscribeSort assigns a place.
     */
    public HealthNewsMenuBean(String classifyId, String classifyName) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public int getSubscribeSort() {
        return subscribeSort;
    }

    public void setSubscribeSort(int subscribeSort) {
        this.subscribeSort = subscribeSort;
    }
}

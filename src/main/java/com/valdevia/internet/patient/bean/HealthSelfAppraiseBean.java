package com.valdevia.internet.patient.bean;

/**
 * Answer of getHealthSelfAppraise; no caller reads a field of it.
 */
public class HealthSelfAppraiseBean {
}

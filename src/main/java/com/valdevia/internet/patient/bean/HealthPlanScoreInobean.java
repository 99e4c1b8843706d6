package com.valdevia.internet.patient.bean;

/**
 * Answer of getHealthPlanScoreInfo; no caller reads a field of it.
 */
public class HealthPlanScoreInobean {
}

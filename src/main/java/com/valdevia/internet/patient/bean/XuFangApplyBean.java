package com.valdevia.internet.patient.bean;

/**
 * Answer of AddRePresP; no caller reads a field of it.
 */
public class XuFangApplyBean {
}

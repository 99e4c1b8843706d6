package com.valdevia.internet.patient.bean;

/**
 * Answer of couponDetail; no caller reads a field of it.
 */
public class CouponInfo {
}

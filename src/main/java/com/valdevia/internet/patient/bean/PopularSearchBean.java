package com.valdevia.internet.patient.bean;

/**
 * A hot search kept by MainSearchDao; no caller reads a field of it.
 */
public class PopularSearchBean {
}

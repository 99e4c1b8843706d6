package com.valdevia.internet.patient.bean;

/**
 * Answer of queryPayType; no caller reads a field of it.
 */
public class QueryPayTypeBean {
}

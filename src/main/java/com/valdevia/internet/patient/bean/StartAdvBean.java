package com.valdevia.internet.patient.bean;

/**
 * A start-page advert, cached by MainDao; no caller reads a field of it.
 */
public class StartAdvBean {
}

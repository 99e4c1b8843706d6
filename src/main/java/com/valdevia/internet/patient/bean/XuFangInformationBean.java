package com.valdevia.internet.patient.bean;

/**
 * Answer of GetPrescriptionbyCPIOS1; no caller reads a field of it.
 */
public class XuFangInformationBean {
}

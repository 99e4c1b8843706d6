package com.valdevia.internet.patient.bean;

/**
 * Answer of GetPrescriptionDetail1; no caller reads a field of it.
 */
public class Prescription {
}

package com.valdevia.internet.patient.bean;

/**
 * Message of ChatEvent; no caller reads a field of it.
 */
public class HuanXininfo {
}

package com.valdevia.internet.patient.bean;

/**
 * A message category of MessageTypeBeanV2; no caller reads a field of it.
 */
public class MessageTypeBeanV2userinfo {
}

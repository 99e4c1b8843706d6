package com.valdevia.internet.patient.bean;

import java.io.Serializable;

/**
 * A bindable type listed by getBindTypes.
 */
public class BindTypesBean implements Serializable {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }
}

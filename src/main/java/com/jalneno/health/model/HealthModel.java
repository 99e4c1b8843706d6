package com.jalneno.health.model;

import com.google.gson.Gson;

/**
 * 测量结果基类。toString() 是上传和本地保存的 health_value（JSON）。
 */
public class HealthModel {
    private String exam_type;
    private String grade;
    private String reference;

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

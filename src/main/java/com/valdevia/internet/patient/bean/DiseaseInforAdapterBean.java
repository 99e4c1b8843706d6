/*
 * Turns a DiseaseInfoBean into an ordered list of title/content pairs for display, one pair per
 * disease attribute. Each pair is an instance of this class whose title is a fixed Chinese label
 * and whose content is copied from the matching getter on the source bean.
 */
package com.valdevia.internet.patient.bean;

import java.util.ArrayList;
import java.util.List;

public class DiseaseInforAdapterBean {
    String title;
    String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds ten entries in a fixed order: name, summary, department, cause, clinical
     * manifestation, clinical examination, differential diagnosis, treatment plan, complication,
     * and prevention and nursing. A null bean throws a NullPointerException at the first getter
     * call. A null attribute is copied as null content rather than skipped, so the list always has
     * ten entries: a bean with only a name set yields ten items, nine of them with null content.
     */
    public static List<DiseaseInforAdapterBean>getDiseaseInforAdapterBeans(DiseaseInfoBean bean){
        List<DiseaseInforAdapterBean>endList=new ArrayList<>();
        //疾病名称
        DiseaseInforAdapterBean diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("疾病名称");
        diseaseInforAdapterBean.setContent(bean.getDiseaseName());
        endList.add(diseaseInforAdapterBean);
        //疾病概述
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("疾病概述");
        diseaseInforAdapterBean.setContent(bean.getSummary());
        endList.add(diseaseInforAdapterBean);
        //就诊科室
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("就诊科室");
        diseaseInforAdapterBean.setContent(bean.getDeptName());
        endList.add(diseaseInforAdapterBean);
        //病因
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("病因");
        diseaseInforAdapterBean.setContent(bean.getCause());
        endList.add(diseaseInforAdapterBean);
        //临床表现
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("临床表现");
        diseaseInforAdapterBean.setContent(bean.getClinicalManifestation());
        endList.add(diseaseInforAdapterBean);
        //临床检查
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("临床检查");
        diseaseInforAdapterBean.setContent(bean.getClinicalExamination());
        endList.add(diseaseInforAdapterBean);
        //鉴别诊断
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("鉴别诊断");
        diseaseInforAdapterBean.setContent(bean.getDiagnosis());
        endList.add(diseaseInforAdapterBean);
        //治疗方案
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("治疗方案");
        diseaseInforAdapterBean.setContent(bean.getTreatmentPlan());
        endList.add(diseaseInforAdapterBean);
        //并发症
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("并发症");
        diseaseInforAdapterBean.setContent(bean.getComplication());
        endList.add(diseaseInforAdapterBean);
        //疾病预防和护理
        diseaseInforAdapterBean=new DiseaseInforAdapterBean();
        diseaseInforAdapterBean.setTitle("疾病的预防及护理");
        diseaseInforAdapterBean.setContent(bean.getPreventionAndNursing());
        endList.add(diseaseInforAdapterBean);
        return endList;
    }
}

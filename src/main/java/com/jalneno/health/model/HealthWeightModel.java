package com.jalneno.health.model;

/**
 * 体质（体脂秤）
 */
public class HealthWeightModel extends HealthModel {
    private String weight;
    private String bmi;
    private String fat;
    private String water;
    private String bone;
    private String muscle;
    private String visceral;
    private String bmr;
    private String subcutaneousFat;
    private String skeletalMuscleRate;
    private String protein;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getVisceral() {
        return visceral;
    }

    public void setVisceral(String visceral) {
        this.visceral = visceral;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public void setSubcutaneousFat(String subcutaneousFat) {
        this.subcutaneousFat = subcutaneousFat;
    }

    public void setSkeletalMuscleRate(String skeletalMuscleRate) {
        this.skeletalMuscleRate = skeletalMuscleRate;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }
}

package com.ixdavex.regReslib.bean;

/**
 * A campus of the registration home list.
 */
public class mesHospitalDetailResponsesBean {

    private String hospitalId;
    private String hospitalName;
    private String address;
    private String hospitalGrade;
    private String hospitalPic;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHospitalGrade() {
        return hospitalGrade;
    }

    public String getHospitalPic() {
        return hospitalPic;
    }
}

/*
 * Groups three lists of SafeTel entries under separate properties, each null until set. The
 * getters return the stored lists themselves, so a caller that modifies one also modifies this
 * object. No serialVersionUID is declared, so field changes alter the computed stream version.
 */
package com.elvetor.boxunpark.model.entity;

import java.io.Serializable;
import java.util.List;

public class SafeTelType implements Serializable {
    private List<SafeTel> complaintsReportTel;
    private List<SafeTel> insuranceCompanyTel;
    private List<SafeTel> policeWorkTel;

    public List<SafeTel> getComplaintsReportTel() {
        return this.complaintsReportTel;
    }

    public List<SafeTel> getInsuranceCompanyTel() {
        return this.insuranceCompanyTel;
    }

    public List<SafeTel> getPoliceWorkTel() {
        return this.policeWorkTel;
    }

    public void setComplaintsReportTel(List<SafeTel> complaintsReportTel) {
        this.complaintsReportTel = complaintsReportTel;
    }

    public void setInsuranceCompanyTel(List<SafeTel> insuranceCompanyTel) {
        this.insuranceCompanyTel = insuranceCompanyTel;
    }

    public void setPoliceWorkTel(List<SafeTel> policeWorkTel) {
        this.policeWorkTel = policeWorkTel;
    }
}

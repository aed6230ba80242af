package com.valmeza.etasface.bean;

/**
 * Name and ID-card number the user typed on EtasFaceCardActivity.
 */
public class FaceCertInfo {
    private String certName;
    private String certNo;

    public String getCertName() {
        return certName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }
}

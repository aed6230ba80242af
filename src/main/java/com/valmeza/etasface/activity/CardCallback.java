/*
 * Delivers the ID entry screen's outcome: a filled FaceCertInfo, or null when the user abandons
 * it.
 */
package com.valmeza.etasface.activity;

import com.valmeza.etasface.bean.FaceCertInfo;

public interface CardCallback {

    public void onCertInfo(FaceCertInfo faceCertInfo);
}

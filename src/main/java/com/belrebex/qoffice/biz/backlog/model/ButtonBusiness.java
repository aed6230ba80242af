package com.belrebex.qoffice.biz.backlog.model;

/**
 * The approve button of a to-do, read from its business data (JSON): the button's text, whether
 * approving needs an e-signature (need_sign 1) and of which kind (sign_type), and the signature
 * picture once made (approve_sign_url).
 */
public class ButtonBusiness {
    private String button_name;
    private int need_sign;
    private String sign_type;
    private String approve_sign_url;

    public String getButton_name() {
        return button_name;
    }

    public int getNeed_sign() {
        return need_sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getApprove_sign_url() {
        return approve_sign_url;
    }

    public void setApprove_sign_url(String approve_sign_url) {
        this.approve_sign_url = approve_sign_url;
    }
}

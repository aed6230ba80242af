package com.chinamobile.ysx.auther.bean;

/**
 * The logged-in video-meeting user, as the server's login answer gives it. IMPwd holds the IM
 * password encrypted (YSXSdk.getImPwd reads it).
 */
public class YSXUser {
    private String userId;
    private String email;
    private String IMId;
    private String IMPwd;
    private String enterpriseId;
    private String userName;
    private String token;
    private int expires;
    private boolean trial;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIMId() {
        return IMId;
    }

    public void setIMId(String IMId) {
        this.IMId = IMId;
    }

    public String getIMPwd() {
        return IMPwd;
    }

    public void setIMPwd(String IMPwd) {
        this.IMPwd = IMPwd;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The ticket the server's invitation answers carry: the login token (as the logout sends it). */
    public String getApiTicket() {
        return token;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}

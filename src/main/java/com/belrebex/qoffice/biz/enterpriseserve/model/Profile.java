package com.belrebex.qoffice.biz.enterpriseserve.model;

/**
 * The user's profile of the enterprise services (JSON from AppUrlConfig.PROFILE_URL): name,
 * phone, organization and position.
 */
public class Profile {
    private String name;
    private String mobile;
    private String orgName;
    private String position;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPosition() {
        return position;
    }
}

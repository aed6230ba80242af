package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * An organization of the user. industryType 1 marks a school, whose details are masked.
 */
public class OrganizationVo implements Serializable {
    public long id;
    public String name;
    public String ecid;
    public int industryType;
}

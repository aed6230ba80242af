package com.belrebex.qoffice.biz.rolodex.model;

import java.io.Serializable;

/**
 * One field of a card: its key (a rolodex_info_key name) and value.
 */
public class RolodexItemVo implements Serializable {
    private String key;
    private String value;

    public RolodexItemVo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

package com.belrebex.qoffice.biz.contacts.model;

/**
 * The user's contacts settings, kept as one bean under the preference key "contactsSetting".
 * sort: 1 by name, 0 in the order the administrator set.
 */
public class ContactsSettingVO {

    private int sort;
    private boolean autoUpgrade = true;
    private boolean wifiOnly;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isAutoUpgrade() {
        return autoUpgrade;
    }

    public void setAutoUpgrade(boolean autoUpgrade) {
        this.autoUpgrade = autoUpgrade;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }
}

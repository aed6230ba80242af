/*
 * Holds the action, version, transaction and ifaa parts of a server request, filled through
 * setters and written out by toJson.
 */
package com.valmeza.etas.model.json;

import com.valmeza.etasface.bean.Transaction;
import com.valmeza.etasface.util.JsonUtil;

/**
 * What a successful authentication hands to the caller (encrypted) to forward to the server.
 */
public class IfaaServerRequest {
    private String action;
    private String version;
    private Transaction transaction;
    private IfaaRequest ifaa;

    public void setAction(String action) {
        this.action = action;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public void setIfaa(IfaaRequest ifaa) {
        this.ifaa = ifaa;
    }

    /**
     * Gson uses the private field names as JSON keys, so renaming a field changes the JSON. Gson's
     * default leaves out fields that are still null.
     */
    public String toJson() {
        return JsonUtil.getGson().toJson(this);
    }
}

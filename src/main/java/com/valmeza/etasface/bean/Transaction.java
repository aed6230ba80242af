package com.valmeza.etasface.bean;

/**
 * The caller's transaction that a request belongs to; the server echoes its id in the reply.
 */
public class Transaction {
    private String id;
    private String payload;
    private String type;

    public String getId() {
        return id;
    }

    public String getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setType(String type) {
        this.type = type;
    }
}

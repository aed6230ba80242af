package com.chinamobile.ysx.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The meeting server's plain answer: Code (0 for success) and Message.
 */
public class Result {
    @JSONField(name = "Code")
    private int code;
    @JSONField(name = "Message")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Holds a name paired with an integer count.
 */
package com.belrebex.qoffice.biz.im.bean;

public class NamedCount {

    public String name;
    public int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}

/*
 * Holds a single string index, reachable through the public field or its getter and setter.
 */
package com.lorriza.zdm.bean;

public class HotBean {
    public String index;

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}

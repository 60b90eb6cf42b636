package com.lorriza.zdm.bean;

/**
 * One value of a goods spec group (e.g. a colour), with whether it is the chosen one.
 */
public class Spec {
    private String specID;
    private String specName;
    /**
     * A new Spec starts unselected (false).
     */
    private boolean isSelect;

    public Spec() {
    }

    public String getSpecID() {
        return specID;
    }

    public void setSpecID(String specID) {
        this.specID = specID;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

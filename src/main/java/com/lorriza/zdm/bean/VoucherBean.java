package com.lorriza.zdm.bean;

/**
 * A voucher category (store class) of the voucher centre: sc_id and its name sc_name. Each one
 * becomes a tab of the buy or exchange list.
 */
public class VoucherBean {

    /**
     * Both values stay null until their setters run.
     */
    private String sc_id;
    private String sc_name;

    public VoucherBean() {
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getSc_name() {
        return sc_name;
    }

    public void setSc_name(String sc_name) {
        this.sc_name = sc_name;
    }
}

/*
 * Holds one chain record of a store, with id, name, image, area, address, phone, opening hours and
 * stock kept as nine private strings. Each field has one getter and one setter and nothing else;
 * PlayGoodsList keeps a list of these as its chainList beside the selected chain id and name.
 */
package com.lorriza.zdm.bean;

public class PickAddressListBean {
    private String chain_id;
    private String chain_name;
    private String store_id;
    private String chain_img;
    private String area_info;
    private String chain_opening_hours;
    private String chain_phone;
    private String chain_address;
    /**
     * Stock is a string like the other fields, so any numeric comparison needs parsing first, and
     * an unset value stays null.
     */
    private String stock;

    public String getChain_id() {
        return chain_id;
    }

    public void setChain_id(String chain_id) {
        this.chain_id = chain_id;
    }

    public String getChain_name() {
        return chain_name;
    }

    public void setChain_name(String chain_name) {
        this.chain_name = chain_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getChain_img() {
        return chain_img;
    }

    public void setChain_img(String chain_img) {
        this.chain_img = chain_img;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    /**
     * The accessor pairs follow a different order from the fields; each getter returns its field
     * as stored, null until the matching setter runs.
     */
    public String getChain_address() {
        return chain_address;
    }

    public void setChain_address(String chain_address) {
        this.chain_address = chain_address;
    }

    public String getChain_phone() {
        return chain_phone;
    }

    public void setChain_phone(String chain_phone) {
        this.chain_phone = chain_phone;
    }

    public String getChain_opening_hours() {
        return chain_opening_hours;
    }

    public void setChain_opening_hours(String chain_opening_hours) {
        this.chain_opening_hours = chain_opening_hours;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}

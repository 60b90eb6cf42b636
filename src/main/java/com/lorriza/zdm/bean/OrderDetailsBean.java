/*
 * A plain property holder with a no-argument constructor and a getter and setter pair per
 * property, the shape fastjson needs to create the object and fill it key by key. All values,
 * amounts and times included, are stored as the text received; nothing here parses numbers or
 * dates or checks that a value is present. The class does no work of its own: every value arrives
 * through a setter and leaves through a getter.
 */
package com.lorriza.zdm.bean;

/**
 * An order's details (fastjson bean of datas.order_info): state, receiver, store, amounts, payment,
 * times, message and invoice. goods_list keeps the goods array as JSON text, parsed into OrderGoods
 * by the screen.
 */
public class OrderDetailsBean {

    /**
     * fastjson matches JSON keys to the property names taken from the setters, so setOrder_id
     * fills order_id; renaming a setter changes which key it receives.
     */
    private String order_id;
    private String order_sn;
    private String pay_sn;
    private String store_id;
    private String store_name;
    private String store_phone;
    private String state_desc;
    private String order_state;
    private String order_type;
    /**
     * The setters take keys spelled exactly reciver_name, reciver_phone and reciver_addr, so
     * respelling the setters changes the keys they accept and these values would no longer be
     * filled.
     */
    private String reciver_name;
    private String reciver_phone;
    private String reciver_addr;
    /**
     * The money values are strings, so a caller that adds or compares them has to parse them
     * first. A key absent from the response means its setter is never called, and the field stays
     * null rather than "".
     */
    private String shipping_fee;
    private String goods_amount;
    private String order_amount;
    private String yh_price;
    private String order_tax_price;
    private String payment_name;
    /**
     * Each time field is set only if its key is present, so a time absent from the response stays
     * null and callers must allow for that before displaying it.
     */
    private String add_time;
    private String payment_time;
    private String shipping_time;
    /**
     * The property name comes from setFinnshed_time, so the key it takes is finnshed_time with
     * this spelling.
     */
    private String finnshed_time;
    private String order_message;
    private String invoice;
    private String goods_list;

    /**
     * fastjson creates the object through this constructor before calling the setters, so it has
     * to stay.
     */
    public OrderDetailsBean() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getReciver_name() {
        return reciver_name;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    public String getReciver_phone() {
        return reciver_phone;
    }

    public void setReciver_phone(String reciver_phone) {
        this.reciver_phone = reciver_phone;
    }

    public String getReciver_addr() {
        return reciver_addr;
    }

    public void setReciver_addr(String reciver_addr) {
        this.reciver_addr = reciver_addr;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getYh_price() {
        return yh_price;
    }

    public void setYh_price(String yh_price) {
        this.yh_price = yh_price;
    }

    public String getOrder_tax_price() {
        return order_tax_price;
    }

    public void setOrder_tax_price(String order_tax_price) {
        this.order_tax_price = order_tax_price;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    /**
     * When the order was placed, "yyyy-MM-dd HH:mm:ss".
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getShipping_time() {
        return shipping_time;
    }

    public void setShipping_time(String shipping_time) {
        this.shipping_time = shipping_time;
    }

    public String getFinnshed_time() {
        return finnshed_time;
    }

    public void setFinnshed_time(String finnshed_time) {
        this.finnshed_time = finnshed_time;
    }

    public String getOrder_message() {
        return order_message;
    }

    public void setOrder_message(String order_message) {
        this.order_message = order_message;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    /**
     * The goods as JSON array text: fastjson writes an array value into this String field as its
     * JSON text.
     */
    public String getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(String goods_list) {
        this.goods_list = goods_list;
    }
}

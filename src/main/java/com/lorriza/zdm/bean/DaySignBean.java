/*
 * Describes one day in a sign-in list: its day number, whether it is signed, and the points or
 * voucher it carries. Every field is private and reached only through the paired getters and
 * setters, and no value is checked or converted on the way in or out.
 */
package com.lorriza.zdm.bean;

public class DaySignBean {

    private int day;

    /**
     * The getter for this flag is getIsSign, not isSign, so the accessor pair reads as getIsSign
     * and setIsSign.
     */
    private boolean isSign;

    private String points;

    private String voucher_t_id;

    private String voucher_t_price;

    private String get_type;



    public void setDay(int day) {
        this.day = day;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setVoucher_t_id(String voucher_t_id) {
        this.voucher_t_id = voucher_t_id;
    }

    public void setVoucher_t_price(String voucher_t_price) {
        this.voucher_t_price = voucher_t_price;
    }

    public void setGet_type(String get_type) {
        this.get_type = get_type;
    }

    public int getDay() {
        return day;
    }

    public boolean getIsSign() {
        return isSign;
    }

    public String getPoints() {
        return points;
    }

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public String getVoucher_t_price() {
        return voucher_t_price;
    }

    public String getGet_type() {
        return get_type;
    }
}

/*
 * Wraps an integer response code with a nested DatasEntity that carries point, predepoit and
 * available_rc_balance as strings and redpacket and voucher as ints. Every field, outer and
 * nested, is private and read or written only through its own getter and setter, and no method
 * derives one value from another.
 */
package com.lorriza.zdm.bean;

public class MyPointsBean {

    private int code;
    /**
     * Stays null until setDatas runs, so getDatas returns null on a fresh instance and callers
     * must check before reading the nested values.
     */
    private DatasEntity datas;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public int getCode() {
        return code;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    /**
     * Static nested, so it can be built without an outer MyPointsBean instance; its two int fields
     * start at 0 when never set, while its three string fields start at null.
     */
    public static class DatasEntity {
        private String point;
        private String predepoit;
        private String available_rc_balance;
        /**
         * As an int, a count of 0 cannot be told apart from a count that was never set.
         */
        private int redpacket;
        private int voucher;

        public void setPoint(String point) {
            this.point = point;
        }

        public void setPredepoit(String predepoit) {
            this.predepoit = predepoit;
        }

        public void setAvailable_rc_balance(String available_rc_balance) {
            this.available_rc_balance = available_rc_balance;
        }

        public void setRedpacket(int redpacket) {
            this.redpacket = redpacket;
        }

        public void setVoucher(int voucher) {
            this.voucher = voucher;
        }

        public String getPoint() {
            return point;
        }

        public String getPredepoit() {
            return predepoit;
        }

        public String getAvailable_rc_balance() {
            return available_rc_balance;
        }

        public int getRedpacket() {
            return redpacket;
        }

        public int getVoucher() {
            return voucher;
        }
    }
}

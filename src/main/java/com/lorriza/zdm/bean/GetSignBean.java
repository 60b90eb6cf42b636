/*
 * Wraps the reply to a sign action: an integer code plus a DatasEntity with the points, the sign
 * count and the reward details. Callers read getCode first and then getDatas. Point and sign count
 * are ints, while reward points and voucher price stay strings and are not converted.
 */
package com.lorriza.zdm.bean;

public class GetSignBean {

    private int code;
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
     * Static nested class, independent of any GetSignBean instance.
     */
    public static class DatasEntity {

        private int point;
        private int sl_sign_times;
        /**
         * Typed as Object, so it accepts any value shape; callers must check its runtime type
         * before casting.
         */
        private Object get_type;
        private String sigin_points;
        private String voucher_price;

        public void setPoint(int point) {
            this.point = point;
        }

        public void setSl_sign_times(int sl_sign_times) {
            this.sl_sign_times = sl_sign_times;
        }

        public void setGet_type(Object get_type) {
            this.get_type = get_type;
        }

        public void setSigin_points(String sigin_points) {
            this.sigin_points = sigin_points;
        }

        public void setVoucher_price(String voucher_price) {
            this.voucher_price = voucher_price;
        }

        public int getPoint() {
            return point;
        }

        public int getSl_sign_times() {
            return sl_sign_times;
        }

        public Object getGet_type() {
            return get_type;
        }

        public String getSigin_points() {
            return sigin_points;
        }

        public String getVoucher_price() {
            return voucher_price;
        }
    }
}

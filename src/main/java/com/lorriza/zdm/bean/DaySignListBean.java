/*
 * Wraps a response with an integer code and a nested DatasEntity that holds the sign-in count,
 * current day, total points and the per-day list of DaySignBean entries. Callers read getCode and
 * then getDatas, then walk getSigin_view for each day. Counts and days are kept as strings and are
 * not parsed here.
 */
package com.lorriza.zdm.bean;

import java.util.ArrayList;

public class DaySignListBean {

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
     * Static nested class, so it can be created without an outer DaySignListBean instance.
     */
    public static class DatasEntity {

        private String sigin_count;
        private String current_day;
        private ArrayList<DaySignBean> sigin_view;
        private String allpoints;

        public void setSigin_count(String sigin_count) {
            this.sigin_count = sigin_count;
        }

        public void setCurrent_day(String current_day) {
            this.current_day = current_day;
        }

        public void setSigin_view(ArrayList<DaySignBean> sigin_view) {
            this.sigin_view = sigin_view;
        }

        public void setAllpoints(String allpoints) {
            this.allpoints = allpoints;
        }

        public String getSigin_count() {
            return sigin_count;
        }

        public String getCurrent_day() {
            return current_day;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by every other
         * holder of this bean.
         */
        public ArrayList<DaySignBean> getSigin_view() {
            return sigin_view;
        }

        public String getAllpoints() {
            return allpoints;
        }
    }
}

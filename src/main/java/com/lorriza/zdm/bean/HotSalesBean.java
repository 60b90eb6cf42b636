/*
 * Pairs a title string with a list of GoodBean entries, filled by field.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class HotSalesBean {
    public String title;
    public List<GoodBean> array;
}

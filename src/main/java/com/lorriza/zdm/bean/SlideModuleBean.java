/*
 * Pairs a list of SlideBean entries with one shared pic_size string.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class SlideModuleBean {
    public List<SlideBean> array;
    public String pic_size;
}

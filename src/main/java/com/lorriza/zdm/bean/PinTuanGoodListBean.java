/*
 * Wraps the goods_list of PinTuanGoodBean entries in one object.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class PinTuanGoodListBean {
    public List<PinTuanGoodBean> goods_list;
}

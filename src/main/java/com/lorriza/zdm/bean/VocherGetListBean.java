/*
 * Wraps the allvoucher list of VoucherGetBean entries in one object.
 */
package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 店铺优惠券列表    各种状态的优惠券
 */
public class VocherGetListBean {

    public List<VoucherGetBean> allvoucher;
}

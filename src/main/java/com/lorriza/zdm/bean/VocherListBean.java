/*
 * Wraps one voucher_list field holding VoucherBean entries in one object.
 */
package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 店铺优惠券列表    只是店铺的未领取优惠券
 */
public class VocherListBean {

    public List<VoucherBean> voucher_list;
}

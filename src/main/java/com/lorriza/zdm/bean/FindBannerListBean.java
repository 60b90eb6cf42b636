package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 发现首页轮播列表
 *
 */
public class FindBannerListBean {
    /** 列表*/
    public List<FindBannerBean> banners;
}

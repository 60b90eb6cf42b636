package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 粉丝列表
 *
 */
public class FansListBean {
    /** 列表*/
    public List<FansBean> members;
}

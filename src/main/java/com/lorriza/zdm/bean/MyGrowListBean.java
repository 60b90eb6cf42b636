/*
 * Carries a member_exppoints total alongside the explog_list of MyGrowBean entries.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class MyGrowListBean {
    public String member_exppoints;

    public List<MyGrowBean> explog_list;
}

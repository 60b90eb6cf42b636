/*
 * Holds one log entry: description, member id and name, stage, points and add time, all as
 * strings.
 */
package com.lorriza.zdm.bean;

public class MyGrowBean {
    public String exp_desc;
    public String exp_memberid;
    public String exp_id;
    public String exp_stage;
    public String exp_points;
    public String exp_addtime;
    public String exp_membername;
}

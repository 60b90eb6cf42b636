/*
 * Plain public-field holder for one day: number, flag and points.
 */
package com.lorriza.zdm.bean;

public class SignDaysBean {
    public int day;
    public boolean isSign;  //当天是否已签到
    public int points;  //当天签到获取积分
}

/*
 * Groups three String fields with an ArrayList of SignDaysBean day entries.
 */
package com.lorriza.zdm.bean;

import java.util.ArrayList;

public class SignPointBean {
    public String sigin_count;
    public String current_day;
    public String allpoints;
    public ArrayList<SignDaysBean> sigin_view;
}

/*
 * Holds one member grade row: level, exppoints, level name and order discount, all as strings.
 */
package com.lorriza.zdm.bean;

public class MemberGradeBean
{
    public String level;
    public String exppoints;
    public String level_name;
    public String orderdiscount;
}

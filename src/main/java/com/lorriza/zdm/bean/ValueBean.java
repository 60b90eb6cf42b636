/*
 * Attribute value record whose isselect flag is text, defaulting to "false".
 */
package com.lorriza.zdm.bean;

public class ValueBean {
    public String attr_id;//属性id
    public String attr_value_id;//属性值id
    public String attr_value_name;//属性值名称
    public String isselect ="false";
}

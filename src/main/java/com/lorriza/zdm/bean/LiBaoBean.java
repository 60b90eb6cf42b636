/*
 * Holds one privilege entry as public string fields: its type, voucher, point, level and picture
 * values, with no accessors or logic, so every value arrives and leaves unparsed.
 */
package com.lorriza.zdm.bean;

public class LiBaoBean {
    public String id;
    public String privilege_type_id;
    public String privilege_type_name;
    public String privilege_type_contents;
    public String privilege_voucher_id;
    public String privilege_voucher_name;
    public String privilege_point;
    public String privilege_other;
    public String privilege_level;
    public String privilege_quanzhong;
    public String pic_url;
}

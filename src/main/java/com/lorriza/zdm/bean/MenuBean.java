/*
 * Holds one menu entry as id, title, type, image and URL strings.
 */
package com.lorriza.zdm.bean;

public class MenuBean {
    public String id;
    public String menu_title;
    public String menu_type;
    public String menu_img;
    public String menu_url;
}

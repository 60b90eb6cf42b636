/*
 * Mutable record of eleven private String fields, each read and written only through its own
 * getter and setter pair. There is no constructor logic, validation or conversion from the raw
 * text to any number or time.
 */
package com.lorriza.zdm.bean;

public class SignListBean {
    /**
     * No field has an initializer, so every field starts as null and each getter returns null
     * until its matching setter runs.
     */
    private  String addtimetext;
    private  String pl_addtime;
    private  String pl_desc;
    private  String pl_id;
    private  String pl_memberid;
    private  String pl_membername;
    /**
     * Held as text like every other field here, so callers must parse it before adding or
     * comparing amounts.
     */
    private  String pl_points;
    private  String pl_stage;
    private  String pl_status;
    private  String pl_use ;
    private  String stagetext;

    /**
     * Setters store the given reference unchanged, null or an empty string included, and affect no
     * other field.
     */
    public void setAddtimetext(String addtimetext) {
        this.addtimetext = addtimetext;
    }

    public void setPl_addtime(String pl_addtime) {
        this.pl_addtime = pl_addtime;
    }

    public void setPl_desc(String pl_desc) {
        this.pl_desc = pl_desc;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public void setPl_memberid(String pl_memberid) {
        this.pl_memberid = pl_memberid;
    }

    public void setPl_membername(String pl_membername) {
        this.pl_membername = pl_membername;
    }

    public void setPl_points(String pl_points) {
        this.pl_points = pl_points;
    }

    public void setPl_stage(String pl_stage) {
        this.pl_stage = pl_stage;
    }

    public void setPl_status(String pl_status) {
        this.pl_status = pl_status;
    }

    public void setPl_use(String pl_use) {
        this.pl_use = pl_use;
    }

    public void setStagetext(String stagetext) {
        this.stagetext = stagetext;
    }

    /**
     * Getters hand back the stored reference as is, with no defaulting.
     */
    public String getAddtimetext() {
        return addtimetext;
    }

    public String getPl_addtime() {
        return pl_addtime;
    }

    public String getPl_desc() {
        return pl_desc;
    }

    public String getPl_id() {
        return pl_id;
    }

    public String getPl_memberid() {
        return pl_memberid;
    }

    public String getPl_membername() {
        return pl_membername;
    }

    public String getPl_points() {
        return pl_points;
    }

    public String getPl_stage() {
        return pl_stage;
    }

    public String getPl_status() {
        return pl_status;
    }

    public String getPl_use() {
        return pl_use;
    }

    public String getStagetext() {
        return stagetext;
    }
}

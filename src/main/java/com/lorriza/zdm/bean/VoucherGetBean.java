/*
 * Carries one voucher as 31 private String fields that can be written to and rebuilt from an
 * Android Parcel. writeToParcel writes every field in a fixed order, and the Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in that same order. Parcel strings
 * carry no names, so the two sequences must stay aligned field for field. Setters and getters only
 * store and return references. The only declared constructor takes a Parcel, so code outside this
 * package and its subclasses obtains instances through CREATOR.
 */
package com.lorriza.zdm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherGetBean implements Parcelable {
    /**
     * Every field is a String, including numeric-looking ones such as voucher_price,
     * voucher_points, voucher_total and voucher_used, so any arithmetic needs parsing by the
     * caller. Each field is also one slot in the parcel layout, so adding or removing one here
     * means editing both the Parcel constructor and writeToParcel.
     */
    private String lytype;
    private String mytype;
    private String usetype;
    private String voucher_add_date;
    private String voucher_creator_id;
    private String voucher_customimg;
    private String voucher_desc;
    private String voucher_eachlimit;
    private String voucher_end_date;
    private String voucher_gettype;
    private String voucher_gettype_key;
    private String voucher_gettype_text;
    private String voucher_giveout;
    private String voucher_id;
    private String voucher_isbuild;
    private String voucher_limit;
    private String voucher_mgradelimit;
    private String voucher_points;
    private String voucher_price;
    private String voucher_quotaid;
    private String voucher_recommend;
    private String voucher_sc_id;
    private String voucher_sc_name;
    private String voucher_start_date;
    private String voucher_state;
    private String voucher_state_text;
    private String voucher_store_id;
    private String voucher_title;
    private String voucher_total;
    private String voucher_used;
    /**
     * Declared last and also written and read last, so a field appended after it must go at the
     * end of both parcel sequences.
     */
    private String voucher_li_state;

    /**
     * Reads 31 strings in exactly the order writeToParcel writes them. Adding a field means adding
     * a read here at the same position; otherwise every later field takes its neighbour's value.
     * readString returns null where null was written, so null fields survive the round trip.
     */
    protected VoucherGetBean(Parcel in) {
        lytype = in.readString();
        mytype = in.readString();
        usetype = in.readString();
        voucher_add_date = in.readString();
        voucher_creator_id = in.readString();
        voucher_customimg = in.readString();
        voucher_desc = in.readString();
        voucher_eachlimit = in.readString();
        voucher_end_date = in.readString();
        voucher_gettype = in.readString();
        voucher_gettype_key = in.readString();
        voucher_gettype_text = in.readString();
        voucher_giveout = in.readString();
        // This is slot 14 of 31. The reader has no field names, so the value landing in voucher_id
        // is simply the fourteenth string writeToParcel produced.
        voucher_id = in.readString();
        voucher_isbuild = in.readString();
        voucher_limit = in.readString();
        voucher_mgradelimit = in.readString();
        voucher_points = in.readString();
        voucher_price = in.readString();
        voucher_quotaid = in.readString();
        voucher_recommend = in.readString();
        voucher_sc_id = in.readString();
        voucher_sc_name = in.readString();
        voucher_start_date = in.readString();
        voucher_state = in.readString();
        voucher_state_text = in.readString();
        voucher_store_id = in.readString();
        voucher_title = in.readString();
        voucher_total = in.readString();
        voucher_used = in.readString();
        // The last read pairs with the last write; an extra read here would consume whatever the
        // caller wrote to the parcel after this bean.
        voucher_li_state = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unparcelling, and
     * createFromParcel delegates straight to the Parcel constructor.
     */
    public static final Creator<VoucherGetBean> CREATOR = new Creator<VoucherGetBean>() {
        @Override
        public VoucherGetBean createFromParcel(Parcel in) {
            return new VoucherGetBean(in);
        }

        @Override
        public VoucherGetBean[] newArray(int size) {
            return new VoucherGetBean[size];
        }
    };

    /**
     * Setters assign the reference as given, null included, and touch no other field.
     */
    public void setLytype(String lytype) {
        this.lytype = lytype;
    }

    public void setMytype(String mytype) {
        this.mytype = mytype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }

    public void setVoucher_add_date(String voucher_add_date) {
        this.voucher_add_date = voucher_add_date;
    }

    public void setVoucher_creator_id(String voucher_creator_id) {
        this.voucher_creator_id = voucher_creator_id;
    }

    public void setVoucher_customimg(String voucher_customimg) {
        this.voucher_customimg = voucher_customimg;
    }

    public void setVoucher_desc(String voucher_desc) {
        this.voucher_desc = voucher_desc;
    }

    public void setVoucher_eachlimit(String voucher_eachlimit) {
        this.voucher_eachlimit = voucher_eachlimit;
    }

    public void setVoucher_end_date(String voucher_end_date) {
        this.voucher_end_date = voucher_end_date;
    }

    public void setVoucher_gettype(String voucher_gettype) {
        this.voucher_gettype = voucher_gettype;
    }

    public void setVoucher_gettype_key(String voucher_gettype_key) {
        this.voucher_gettype_key = voucher_gettype_key;
    }

    public void setVoucher_gettype_text(String voucher_gettype_text) {
        this.voucher_gettype_text = voucher_gettype_text;
    }

    public void setVoucher_giveout(String voucher_giveout) {
        this.voucher_giveout = voucher_giveout;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    public void setVoucher_isbuild(String voucher_isbuild) {
        this.voucher_isbuild = voucher_isbuild;
    }

    public void setVoucher_limit(String voucher_limit) {
        this.voucher_limit = voucher_limit;
    }

    public void setVoucher_mgradelimit(String voucher_mgradelimit) {
        this.voucher_mgradelimit = voucher_mgradelimit;
    }

    public void setVoucher_points(String voucher_points) {
        this.voucher_points = voucher_points;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public void setVoucher_quotaid(String voucher_quotaid) {
        this.voucher_quotaid = voucher_quotaid;
    }

    public void setVoucher_recommend(String voucher_recommend) {
        this.voucher_recommend = voucher_recommend;
    }

    public void setVoucher_sc_id(String voucher_sc_id) {
        this.voucher_sc_id = voucher_sc_id;
    }

    public void setVoucher_sc_name(String voucher_sc_name) {
        this.voucher_sc_name = voucher_sc_name;
    }

    public void setVoucher_start_date(String voucher_start_date) {
        this.voucher_start_date = voucher_start_date;
    }

    public void setVoucher_state(String voucher_state) {
        this.voucher_state = voucher_state;
    }

    public void setVoucher_state_text(String voucher_state_text) {
        this.voucher_state_text = voucher_state_text;
    }

    public void setVoucher_store_id(String voucher_store_id) {
        this.voucher_store_id = voucher_store_id;
    }

    public void setVoucher_title(String voucher_title) {
        this.voucher_title = voucher_title;
    }

    public void setVoucher_total(String voucher_total) {
        this.voucher_total = voucher_total;
    }

    public void setVoucher_used(String voucher_used) {
        this.voucher_used = voucher_used;
    }

    public void setVoucher_li_state(String voucher_li_state) {
        this.voucher_li_state = voucher_li_state;
    }

    /**
     * Getters return whatever was last set or read from the parcel, possibly null.
     */
    public String getLytype() {
        return lytype;
    }

    public String getMytype() {
        return mytype;
    }

    public String getUsetype() {
        return usetype;
    }

    public String getVoucher_add_date() {
        return voucher_add_date;
    }

    public String getVoucher_creator_id() {
        return voucher_creator_id;
    }

    public String getVoucher_customimg() {
        return voucher_customimg;
    }

    public String getVoucher_desc() {
        return voucher_desc;
    }

    public String getVoucher_eachlimit() {
        return voucher_eachlimit;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public String getVoucher_gettype() {
        return voucher_gettype;
    }

    public String getVoucher_gettype_key() {
        return voucher_gettype_key;
    }

    public String getVoucher_gettype_text() {
        return voucher_gettype_text;
    }

    public String getVoucher_giveout() {
        return voucher_giveout;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public String getVoucher_isbuild() {
        return voucher_isbuild;
    }

    public String getVoucher_limit() {
        return voucher_limit;
    }

    public String getVoucher_mgradelimit() {
        return voucher_mgradelimit;
    }

    public String getVoucher_points() {
        return voucher_points;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getVoucher_quotaid() {
        return voucher_quotaid;
    }

    public String getVoucher_recommend() {
        return voucher_recommend;
    }

    public String getVoucher_sc_id() {
        return voucher_sc_id;
    }

    public String getVoucher_sc_name() {
        return voucher_sc_name;
    }

    public String getVoucher_start_date() {
        return voucher_start_date;
    }

    public String getVoucher_state() {
        return voucher_state;
    }

    public String getVoucher_state_text() {
        return voucher_state_text;
    }

    public String getVoucher_store_id() {
        return voucher_store_id;
    }

    public String getVoucher_title() {
        return voucher_title;
    }

    public String getVoucher_total() {
        return voucher_total;
    }

    public String getVoucher_used() {
        return voucher_used;
    }

    public String getVoucher_li_state() {
        return voucher_li_state;
    }

    /**
     * Returns 0 because only strings are written and no file descriptors, so the
     * CONTENTS_FILE_DESCRIPTOR bit never applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first write must match the first read in the Parcel constructor.
        dest.writeString(lytype);
        dest.writeString(mytype);
        dest.writeString(usetype);
        dest.writeString(voucher_add_date);
        dest.writeString(voucher_creator_id);
        dest.writeString(voucher_customimg);
        dest.writeString(voucher_desc);
        dest.writeString(voucher_eachlimit);
        dest.writeString(voucher_end_date);
        dest.writeString(voucher_gettype);
        dest.writeString(voucher_gettype_key);
        dest.writeString(voucher_gettype_text);
        dest.writeString(voucher_giveout);
        // Example: if this line were moved above voucher_giveout but the constructor were left
        // unchanged, a rebuilt bean would hold the id in voucher_giveout and the giveout value in
        // voucher_id.
        dest.writeString(voucher_id);
        dest.writeString(voucher_isbuild);
        dest.writeString(voucher_limit);
        dest.writeString(voucher_mgradelimit);
        dest.writeString(voucher_points);
        dest.writeString(voucher_price);
        dest.writeString(voucher_quotaid);
        dest.writeString(voucher_recommend);
        dest.writeString(voucher_sc_id);
        dest.writeString(voucher_sc_name);
        dest.writeString(voucher_start_date);
        dest.writeString(voucher_state);
        dest.writeString(voucher_state_text);
        dest.writeString(voucher_store_id);
        dest.writeString(voucher_title);
        dest.writeString(voucher_total);
        dest.writeString(voucher_used);
        // The final write, matching the constructor's final read of voucher_li_state.
        dest.writeString(voucher_li_state);
    }
}

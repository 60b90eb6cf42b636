/*
 * Holds one delivery address as plain strings and builds a list of them from address_list JSON
 * array text. newInstanceList creates each entry with the no-argument constructor, copies every
 * key through its setter and appends it in array order; the fields are then read back through the
 * getters.
 */
package com.lorriza.zdm.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A member's delivery address (act=member_address, datas.address_list): receiver, area ids and
 * text, street address, phones, default flag ("1") and identity number.
 */
public class AddressList {
    /**
     * When built by newInstanceList, each field holds the text of the same-named JSON key, with ""
     * rather than null for a key the object lacks.
     */
    private String address_id;
    private String member_id;
    private String true_name;
    private String area_id;
    private String city_id;
    private String area_info;
    private String address;
    private String tel_phone;
    private String mob_phone;
    private String is_default;
    private String identity_no;

    public AddressList() {
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
    }

    /**
     * Parses an address_list array; a malformed text gives the entries read so far.
     */
    public static ArrayList<AddressList> newInstanceList(String json) {
        ArrayList<AddressList> list = new ArrayList<AddressList>();
        try {
            // Text that is not a JSON array, such as a JSON object, throws here before any entry
            // is added, so the result is an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, ending the loop: for
                // [obj, "x", obj] only the first address is returned.
                JSONObject obj = array.getJSONObject(i);
                AddressList bean = new AddressList();
                // optString turns a missing key into "" and a numeric value into its text, so an
                // id sent as a number still reads as a string.
                bean.setAddress_id(obj.optString("address_id"));
                bean.setMember_id(obj.optString("member_id"));
                bean.setTrue_name(obj.optString("true_name"));
                bean.setArea_id(obj.optString("area_id"));
                bean.setCity_id(obj.optString("city_id"));
                bean.setArea_info(obj.optString("area_info"));
                bean.setAddress(obj.optString("address"));
                bean.setTel_phone(obj.optString("tel_phone"));
                bean.setMob_phone(obj.optString("mob_phone"));
                bean.setIs_default(obj.optString("is_default"));
                bean.setIdentity_no(obj.optString("identity_no"));
                // Entries keep the array's order; nothing is filtered or sorted, so a default
                // address stays where it appeared in the array.
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned list is never null; at worst it is empty.
        return list;
    }
}

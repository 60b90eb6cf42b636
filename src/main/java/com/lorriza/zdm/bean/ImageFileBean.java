package com.lorriza.zdm.bean;

/**
 * A picture uploaded for a refund or return: pic is the file name the upload answered with, which
 * the refund request then sends back as refund_pic[i].
 */
public class ImageFileBean {

    private String pic;

    /**
     * When built this way, pic stays null until something else sets it.
     */
    public ImageFileBean() {
    }

    public ImageFileBean(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}

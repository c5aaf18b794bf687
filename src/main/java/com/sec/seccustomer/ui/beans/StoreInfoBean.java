/*
 * Holds a store's location, opening hours and phone number as strings, together with its gallery
 * entries.
 */
package com.sec.seccustomer.ui.beans;

import java.util.List;

/**
 * A store's information with its gallery.
 */
public class StoreInfoBean {
    private String location;
    /**
     * Kept as a String as given; nothing here parses it into times.
     */
    private String opening_hours;
    private String phone_number;
    /**
     * Each StoreGalleryBean has an image, and also a url when the entry is a video.
     */
    private List<StoreGalleryBean> list;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOpening_hours() {
        return opening_hours;
    }

    public void setOpening_hours(String opening_hours) {
        this.opening_hours = opening_hours;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public List<StoreGalleryBean> getList() {
        return list;
    }

    public void setList(List<StoreGalleryBean> list) {
        this.list = list;
    }
}

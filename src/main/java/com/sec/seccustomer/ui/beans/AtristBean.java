/*
 * Holds the data for one artist of a store, set and read only through its getters and setters.
 * Nothing here checks or converts a value, so every field stays null or zero until it is set.
 */
package com.sec.seccustomer.ui.beans;

import java.util.ArrayList;

/**
 * An artist of a store. booking_timestamp is the end of the current booking in Unix seconds,
 * distance is in metres, gallery holds image URLs.
 */
public class AtristBean {
    private String user_id;
    private String name;
    private String image;
    private String height;
    private String nationality;
    private String age;
    private String cat_name;
    /**
     * price and duration_time are strings, so any arithmetic on them needs parsing first.
     */
    private String price;
    private String duration_time;
    /**
     * rating is a float and status is an int, so both read 0 when never set, while the String
     * fields read null.
     */
    private float rating;
    private int status;
    /**
     * Kept as a String, like the fav_id of Beautys and NewArrivalBean; compare it with equals, not
     * ==.
     */
    private String fav_id;
    /**
     * A double in metres; any rounding for display is left to the caller.
     */
    private double distance;
    /**
     * Multiply by 1000L before passing it to calls that take milliseconds, so 1600000000 becomes
     * 1600000000000.
     */
    private long booking_timestamp;
    /**
     * getGallery returns this list itself, not a copy, so changes made through the getter show in
     * the bean.
     */
    private ArrayList<String> gallery;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(String duration_time) {
        this.duration_time = duration_time;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFav_id() {
        return fav_id;
    }

    public void setFav_id(String fav_id) {
        this.fav_id = fav_id;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getBooking_timestamp() {
        return booking_timestamp;
    }

    public void setBooking_timestamp(long booking_timestamp) {
        this.booking_timestamp = booking_timestamp;
    }

    public ArrayList<String> getGallery() {
        return gallery;
    }

    public void setGallery(ArrayList<String> gallery) {
        this.gallery = gallery;
    }
}

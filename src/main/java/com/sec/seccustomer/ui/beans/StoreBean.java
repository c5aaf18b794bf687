/*
 * Holds one store's identity, rating, distance, address and phone number, plus a nested Staff that
 * carries some of its artists and the count of the rest.
 */
package com.sec.seccustomer.ui.beans;

import java.util.List;

/**
 * A store in the store list; distance is in metres. staff holds up to nine of its artists and
 * number, how many more it has.
 */
public class StoreBean {
    private String user_id;
    private String name;
    private String image;
    /**
     * rating (a float) and distance (a double) read 0 when unset, while the String fields read
     * null.
     */
    private float rating;
    private double distance;
    private String address;
    private String phone_number;
    /**
     * Null until setStaff is called, and getStaff().getList() throws NullPointerException while it
     * is null.
     */
    private Staff staff;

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

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public Staff getStaff() {
        return staff;
    }

    public void setStaff(Staff staff) {
        this.staff = staff;
    }

    /**
     * The store's artists shown in its row and the count of the others.
     */
    public static class Staff {
        /**
         * Holds at most nine artists, per the class comment; together with number it gives the
         * full count, so nine listed and number 4 means thirteen artists.
         */
        private List<AtristBean> list;
        /**
         * An int, so it reads 0 when unset, meaning no further artists.
         */
        private int number;

        public List<AtristBean> getList() {
            return list;
        }

        public void setList(List<AtristBean> list) {
            this.list = list;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}

/*
 * Holds one artist of these lists; NewArrivalFragment parses each reply into a list of these and
 * uses user_id to open the artist's profile when a cell is tapped.
 */
package com.sec.seccustomer.ui.beans;

/**
 * An artist in the New Arrival, Discover and NearBy lists; fav_id "1" when liked, distance in metres.
 */
public class NewArrivalBean {
    private String user_id;
    private String name;
    private String image;
    /**
     * A double in metres; it reads 0 when unset, as status does.
     */
    private double distance;
    private int status;
    /**
     * A String, so compare it with "1".equals(fav_id), not with ==.
     */
    private String fav_id;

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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
}

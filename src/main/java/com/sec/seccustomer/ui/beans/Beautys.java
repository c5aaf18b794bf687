/*
 * Holds one artist of the Recommend and Hot lists, with getters and setters only; the id is called
 * artist_id here, where NewArrivalBean calls it user_id.
 */
package com.sec.seccustomer.ui.beans;

/**
 * An artist in the Recommend and Hot lists; fav_id "1" when the user likes them, distance in metres.
 */
public class Beautys {
    private String artist_id;
    private String name;
    private String image;
    private double distance;
    /**
     * rating and status are primitives and read 0 when unset, while the String fields read null.
     */
    private float rating;
    private int status;
    /**
     * A String, so compare it with "1".equals(fav_id) rather than ==, which compares references.
     */
    private String fav_id;

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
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
}

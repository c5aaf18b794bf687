/*
 * Holds one artist of the Angel grid, namely the user id, the image and an integer status, each
 * with a getter and a setter.
 */
package com.sec.seccustomer.ui.beans;

/**
 * An artist in the Angel grid.
 */
public class AngelBean {
    private String user_id;
    private String image;
    private int status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

/*
 * Holds one comment's author name and image, its text, its rating and its created_at time, with
 * getters and setters only.
 */
package com.sec.seccustomer.ui.beans;

/**
 * A comment on a store; created_at is Unix seconds.
 */
public class CommentBean {
    private String name;
    private String image;
    private String comment;
    /**
     * A float, so ratings such as 4.5 keep their fraction; it reads 0 when unset.
     */
    private float rating;
    /**
     * A long count of seconds; multiply by 1000L to get milliseconds, as AdapterCustomerBooking
     * does for its timestamps.
     */
    private long created_at;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}

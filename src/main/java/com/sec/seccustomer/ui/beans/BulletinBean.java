/*
 * Holds a store notice's text and its created_at time with getters and setters; created_at is a
 * long, so converting it to milliseconds with 1000L stays within range.
 */
package com.sec.seccustomer.ui.beans;

/**
 * A notice of a store; created_at is Unix seconds.
 */
public class BulletinBean {
    private long created_at;
    private String description;

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

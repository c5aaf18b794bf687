/*
 * Holds one notification's id, title, message and creation time as read-only text; with no setters
 * or constructor, its fields are filled by reflection, as a JSON parser does.
 */
package com.sec.seccustomer.DTO;

/**
 * A notification; created_at is Unix seconds as text.
 */
public class NotificationDTO {
    private String id;
    private String title;
    private String msg;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreated_at() {
        return created_at;
    }
}

/*
 * Holds one current booking: the artist and user shown on it, address and notes, its services,
 * several times, the invoice and the artist's coordinates. The times come in mixed types (two as
 * text, one as a long, the timeout as an int of minutes), so a reader must convert each one before
 * comparing them.
 */
package com.sec.seccustomer.DTO;

import java.util.ArrayList;

/**
 * A current booking as getMyCurrentBookingUser returns it. start_time and updated_at are Unix
 * seconds as text, timestamp (the arrival time) is Unix seconds, timeout is in minutes.
 */
public class UserBooking {
    private String id;
    private String user_id;
    private String booking_type;
    private String booking_flag;
    private String artistName;
    private String artistImage;
    private String artistLocation;
    private String userName;
    private String userImage;
    private String address;
    private String description;
    /**
     * Text, so parse it (for example with Long.parseLong) before arithmetic; multiplying by 1000
     * gives the milliseconds that java.util.Date expects.
     */
    private String start_time;
    private String updated_at;
    /**
     * A timeout of 15 spans 15 * 60 = 900 seconds, the unit the other times use.
     */
    private int timeout;
    /**
     * Already numeric, unlike start_time and updated_at.
     */
    private long timestamp;
    /**
     * Reuses ProductDTO, the same type as an artist's services.
     */
    private ArrayList<ProductDTO> products;
    /**
     * A nested object; Gson leaves it null when the reply has no invoice, so check it before
     * calling getFlag().
     */
    private Invoice invoice;
    /**
     * Numbers here, while the device's own position is kept as text in the preferences.
     */
    private double artist_latitude;
    private double artist_longitude;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBooking_type() {
        return booking_type;
    }

    public String getBooking_flag() {
        return booking_flag;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public String getArtistLocation() {
        return artistLocation;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getTimeout() {
        return timeout;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<ProductDTO> getProducts() {
        return products;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public double getArtist_latitude() {
        return artist_latitude;
    }

    public double getArtist_longitude() {
        return artist_longitude;
    }

    /**
     * The booking's invoice; flag "1" when it is paid.
     */
    public static class Invoice {
        private String flag;

        public String getFlag() {
            return flag;
        }
    }
}

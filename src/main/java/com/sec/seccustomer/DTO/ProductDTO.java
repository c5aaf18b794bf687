package com.sec.seccustomer.DTO;

import java.io.Serializable;

/**
 * One service of an artist; duration_time is in minutes. selected is the choice in the service list.
 */
public class ProductDTO implements Serializable {
    private String id;
    private String product_name;
    private int duration_time;
    private String price;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getDuration_time() {
        return duration_time;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Holds one renewal package entirely as strings: id, name, amount_value and description.
 */
package com.sec.seccustomer.ui.beans;

/**
 * A renewal package: name is its length in days.
 */
public class MemberRenewDTO {
    private String id;
    /**
     * Because the length in days is a String, it needs Integer.parseInt before any date
     * arithmetic; for example, "30" parses to 30.
     */
    private String name;
    /**
     * A String, so it must be parsed before it is used in any sum.
     */
    private String amount_value;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount_value() {
        return amount_value;
    }

    public void setAmount_value(String amount_value) {
        this.amount_value = amount_value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

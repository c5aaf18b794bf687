package com.sec.seccustomer.DTO;

import java.io.Serializable;

/**
 * A membership plan: name is its length in days; is_discount "1" when discount_amount applies.
 * Parsed by fastjson, so every field has a setter.
 */
public class MembershipDTO implements Serializable {
    private String id;
    private String name;
    private String amount_value;
    private String discount_amount;
    private String is_discount;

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

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }
}

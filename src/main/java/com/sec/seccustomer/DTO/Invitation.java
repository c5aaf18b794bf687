package com.sec.seccustomer.DTO;

/**
 * A user that the signed-in user invited; is_return_cash "1" once the rebate was paid.
 */
public class Invitation {
    private String name;
    private String is_return_cash;

    public String getName() {
        return name;
    }

    public String getIs_return_cash() {
        return is_return_cash;
    }
}

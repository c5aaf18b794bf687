/*
 * Groups the MembershipDTO plans of one member type under its numeric type and its type_name.
 */
package com.sec.seccustomer.ui.beans;

import com.sec.seccustomer.DTO.MembershipDTO;
import java.util.ArrayList;

/**
 * A member type with its plans.
 */
public class MenberTypeBean {
    /**
     * An int, so it reads 0 when unset.
     */
    private int type;
    private String type_name;
    /**
     * getList returns this list itself, not a copy, and it is null until setList is called.
     */
    private ArrayList<MembershipDTO> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public ArrayList<MembershipDTO> getList() {
        return list;
    }

    public void setList(ArrayList<MembershipDTO> list) {
        this.list = list;
    }
}

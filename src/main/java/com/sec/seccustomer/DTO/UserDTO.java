package com.sec.seccustomer.DTO;

/**
 * The signed-in user, as getUserInfoById returns it; kept as JSON in the preferences.
 * is_expire is "0" while the membership runs; end_time is Unix seconds as text.
 */
public class UserDTO {
    private String user_id;
    private String name;
    private String image;
    private int role;
    private int member_type;
    private String is_expire;
    private String end_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getRole() {
        return role;
    }

    public int getMember_type() {
        return member_type;
    }

    public String getIs_expire() {
        return is_expire;
    }

    public String getEnd_time() {
        return end_time;
    }
}

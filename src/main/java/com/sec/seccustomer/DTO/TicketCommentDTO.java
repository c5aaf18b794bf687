package com.sec.seccustomer.DTO;

/**
 * A comment on a ticket; role is the writer's role, compared with UserDTO.getRole().
 * created_at is Unix seconds as text.
 */
public class TicketCommentDTO {
    private int role;
    private String comment;
    private String userName;
    private String created_at;

    public int getRole() {
        return role;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreated_at() {
        return created_at;
    }
}

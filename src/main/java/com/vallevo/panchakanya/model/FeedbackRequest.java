/*
 * Feedback form values, set once by the constructor and only read afterwards.
 */
package com.vallevo.panchakanya.model;

public class FeedbackRequest {
    private String name;
    private String email;
    private String phone;
    private String msg;

    public FeedbackRequest(String name, String email, String phone, String msg) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the phone field despite the different getter name.
     */
    public String getPhonenumber() {
        return phone;
    }

    public String getMsg() {
        return msg;
    }
}

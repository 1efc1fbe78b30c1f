/*
 * One reply type shared by several requests: login, register and address delete all read success,
 * and Login.signIn copies id, name, contact, email and refer_code into default preferences. Gson
 * leaves a field null when its key is not in the reply.
 */
package com.dravonix.com.Model;

/**
 * Reply of the user and order requests. Gson fills the fields from the reply keys; the refer list fills
 * rows by hand.
 */
public class Login_Model {
    /**
     * Compared with "1" by the login, register and delete callbacks to decide whether the request
     * worked.
     */
    private String success;
    private String order_id;
    private String offer_per;
    private String coupan_type;
    /**
     * Stored by Login.signIn under "refer_code" in default preferences.
     */
    private String refer_code;
    private String user_refer_status;
    private String refer_user_name;
    private String refer_user_id;
    private String count;
    private String email;
    private String id;
    private String name;
    private String contact;
    private String profile_pic;

    public String getSuccess() {
        return success;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOffer_per() {
        return offer_per;
    }

    public String getCoupan_type() {
        return coupan_type;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public String getUser_refer_status() {
        return user_refer_status;
    }

    public String getRefer_user_name() {
        return refer_user_name;
    }

    public String getRefer_user_id() {
        return refer_user_id;
    }

    public String getCount() {
        return count;
    }

    public String getEmail() {
        return email;
    }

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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
}

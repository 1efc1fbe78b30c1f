/*
 * Holds one service entry in String fields covering both the offered service (category, name,
 * note) and a booking of it (order id, status, date, cancel reason, completion code and the
 * vendor's contact and logo). All members are plain accessors with no logic. An entry that is only
 * a service therefore leaves the booking fields null, and an entry read from a booking may leave
 * the service fields unset.
 */
package com.dravonix.com.Model;

import java.io.Serializable;

/**
 * A provider's service, or a booked service order. Serializable so it can be passed in an intent.
 */
public class Service_Model implements Serializable {
    private String id;
    /**
     * Vendor coordinates are kept as text, so a map or distance call must parse them and handle
     * null first.
     */
    private String vender_lat;
    private String vender_lng;
    private String vender_address;
    private String notes;
    private String service_id;
    private String cat_id;
    private String cat_name;
    private String service_name;
    private String service_note;
    private String order_id;
    /**
     * A String, so any comparison must use equals rather than ==. The class attaches no meaning to
     * particular values.
     */
    private String status;
    /**
     * Null unless a setter runs, so callers that display it need to handle the case of no reason
     * given.
     */
    private String cancel_reason;
    /**
     * Stored as given and never parsed here, so its format is whatever the setter received.
     */
    private String order_date;
    /**
     * Kept as text so leading zeros survive; "0042" stored as an int would read back as 42.
     */
    private String completed_otp;
    private String vender_name;
    private String vender_email;
    private String vender_mo_no;
    private String vender_company_logo;

    public void setId(String id) {
        this.id = id;
    }

    public void setVender_lat(String vender_lat) {
        this.vender_lat = vender_lat;
    }

    public void setVender_lng(String vender_lng) {
        this.vender_lng = vender_lng;
    }

    public void setVender_address(String vender_address) {
        this.vender_address = vender_address;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_note() {
        return service_note;
    }

    public void setService_note(String service_note) {
        this.service_note = service_note;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getCompleted_otp() {
        return completed_otp;
    }

    public void setCompleted_otp(String completed_otp) {
        this.completed_otp = completed_otp;
    }

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public String getVender_email() {
        return vender_email;
    }

    public void setVender_email(String vender_email) {
        this.vender_email = vender_email;
    }

    public String getVender_mo_no() {
        return vender_mo_no;
    }

    public void setVender_mo_no(String vender_mo_no) {
        this.vender_mo_no = vender_mo_no;
    }

    public String getVender_company_logo() {
        return vender_company_logo;
    }

    public void setVender_company_logo(String vender_company_logo) {
        this.vender_company_logo = vender_company_logo;
    }
}

/*
 * Holds one placed order as String fields for the address, driver, store, money and status, plus
 * the list of its product lines. Amounts are stored exactly as set and never recomputed, so
 * nothing checks that the grand total matches the subtotal, delivery charge and coupon. In the
 * tests' cash order the related figures are 114.0 + 30.0 = 144.0, and with the 10% code they are
 * 114.0 − 11.4 + 30.0 = 132.6. Serialization carries the product lines along, because ArrayList
 * and mOrder_products are both Serializable.
 */
package com.dravonix.com.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A placed order with its product lines. Serializable so it can be passed in an intent.
 */
public class mPlaceorder_detail implements Serializable {
    private String id;
    private String user_id;
    private String complete_address;
    private String store_address;
    private String driver_lat;
    private String driver_lng;
    private String order_id;
    /**
     * A String compared by value. In the tests a freshly placed cash order is stored with status
     * "1" and payment status "0".
     */
    private String status;
    /**
     * The subtotal before coupon and delivery. The tests store 114.0 even when a 10% coupon takes
     * 11.4 off, so it is the undiscounted figure.
     */
    private String basic_amount;
    /**
     * What is finally charged: for example 114.0 + 30.0 − 50.0 = 94.0 with the flat coupon.
     */
    private String grand_total;
    private String orderDate;
    /**
     * The money a coupon took off, not its rate. In the tests it is 11.4 for a 10% code on 114.0
     * and 50.0 for the flat code.
     */
    private String coupan_per_amt;
    private String payment_status;
    /**
     * In the tests, a bill of 299 carries 30.0 while a bill of 300 carries none.
     */
    private String delivery_charge;
    private String cancel_reason;
    private String driver_name;
    private String driver_mo_no;
    private String driver_email;
    private String driver_emergency_no;
    private String driver_profile_pic;
    private String shipping_address;
    private String address_type;
    private String store_id;
    private String store_name;
    private String store_image;
    /**
     * Text, so a code with leading zeros reads back unchanged.
     */
    private String completed_otp;
    private String deliverdDate;
    /**
     * Held by reference: the setter keeps the caller's list and the getter returns that same list,
     * so a change made through either side shows in both. It is null until set.
     */
    private ArrayList<mOrder_products> alOrderProducts;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setComplete_address(String complete_address) {
        this.complete_address = complete_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public void setDriver_lat(String driver_lat) {
        this.driver_lat = driver_lat;
    }

    public void setDriver_lng(String driver_lng) {
        this.driver_lng = driver_lng;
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

    public String getBasic_amount() {
        return basic_amount;
    }

    public void setBasic_amount(String basic_amount) {
        this.basic_amount = basic_amount;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getCoupan_per_amt() {
        return coupan_per_amt;
    }

    public void setCoupan_per_amt(String coupan_per_amt) {
        this.coupan_per_amt = coupan_per_amt;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_mo_no() {
        return driver_mo_no;
    }

    public void setDriver_mo_no(String driver_mo_no) {
        this.driver_mo_no = driver_mo_no;
    }

    public String getDriver_email() {
        return driver_email;
    }

    public void setDriver_email(String driver_email) {
        this.driver_email = driver_email;
    }

    public String getDriver_emergency_no() {
        return driver_emergency_no;
    }

    public void setDriver_emergency_no(String driver_emergency_no) {
        this.driver_emergency_no = driver_emergency_no;
    }

    public String getDriver_profile_pic() {
        return driver_profile_pic;
    }

    public void setDriver_profile_pic(String driver_profile_pic) {
        this.driver_profile_pic = driver_profile_pic;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getCompleted_otp() {
        return completed_otp;
    }

    public void setCompleted_otp(String completed_otp) {
        this.completed_otp = completed_otp;
    }

    public String getDeliverdDate() {
        return deliverdDate;
    }

    public ArrayList<mOrder_products> getAlOrderProducts() {
        return alOrderProducts;
    }

    public void setAlOrderProducts(ArrayList<mOrder_products> alOrderProducts) {
        this.alOrderProducts = alOrderProducts;
    }
}

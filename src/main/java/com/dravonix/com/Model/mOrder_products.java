/*
 * Holds one ordered product line as eight Strings: ids, name, image, quantity, unit price and line
 * total. The class never checks that the total equals quantity times unit price, and each field
 * stays null until set.
 */
package com.dravonix.com.Model;

import java.io.Serializable;

/**
 * One product line of a placed order.
 */
public class mOrder_products implements Serializable {
    private String order_id;
    private String prod_id;
    /**
     * Stored apart from quantity and unit price. For 2 at 32, the line total the tests expect on
     * the server is "64.0".
     */
    private String prod_totPrice;
    private String id;
    private String prod_name;
    /**
     * Quantity is text here, unlike the int qty of a cart product, so it must be parsed before any
     * arithmetic.
     */
    private String prod_qty;
    private String prod_perPrice;
    private String prod_img;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setProd_id(String prod_id) {
        this.prod_id = prod_id;
    }

    public void setProd_totPrice(String prod_totPrice) {
        this.prod_totPrice = prod_totPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getProd_qty() {
        return prod_qty;
    }

    public void setProd_qty(String prod_qty) {
        this.prod_qty = prod_qty;
    }

    public String getProd_perPrice() {
        return prod_perPrice;
    }

    public void setProd_perPrice(String prod_perPrice) {
        this.prod_perPrice = prod_perPrice;
    }

    public String getProd_img() {
        return prod_img;
    }

    public void setProd_img(String prod_img) {
        this.prod_img = prod_img;
    }
}

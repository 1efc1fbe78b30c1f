package com.dravonix.com.Model;

import java.util.ArrayList;

/**
 * A payment type, and the getpayment_type.php reply holding the list of them under payment_data.
 */
public class Payment_type {
    private ArrayList<Payment_type> payment_data;
    private String id;
    private String name;
    private String payment_type;

    public ArrayList<Payment_type> getPayment_data() {
        return payment_data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPayment_type() {
        return payment_type;
    }
}

package com.dravonix.com.Model;

/**
 * Delivery charge settings answered by delivery_charge.php: the charge and the bill below which it applies.
 */
public class M_Delivery_Char {
    private String success;
    private String delivery_charges_amt;
    private String amt;

    public String getSuccess() {
        return success;
    }

    public String getDelivery_charges_amt() {
        return delivery_charges_amt;
    }

    public String getAmt() {
        return amt;
    }
}

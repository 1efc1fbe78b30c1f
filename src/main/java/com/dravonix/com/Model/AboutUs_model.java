package com.dravonix.com.Model;

/**
 * Contact details answered by user_contact_us.php; Gson fills the fields from the reply keys.
 */
public class AboutUs_model {
    private String success;
    private String mo_no;
    private String email;
    private String whatsapp_mo_no;

    public String getSuccess() {
        return success;
    }

    public String getMo_no() {
        return mo_no;
    }

    public String getEmail() {
        return email;
    }

    public String getWhatsapp_mo_no() {
        return whatsapp_mo_no;
    }
}

/*
 * Plain holder for one saved address row, filled field by field by AllAddress from its list reply
 * and shown through Adapter_Address.
 */
package com.dravonix.com.Model;

/**
 * A saved delivery address of the user.
 */
public class Address_model {
    /**
     * Kept as the string read from the JSON; AllAddress.Del sends this id back to name the address
     * to delete.
     */
    private String id;
    private String address_type;
    private String others;
    private String complete_address;
    private String gps_address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress_type() {
        return address_type;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getComplete_address() {
        return complete_address;
    }

    public void setComplete_address(String complete_address) {
        this.complete_address = complete_address;
    }

    public String getGps_address() {
        return gps_address;
    }

    public void setGps_address(String gps_address) {
        this.gps_address = gps_address;
    }
}

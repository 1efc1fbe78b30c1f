/*
 * Holds one offer as seven String fields behind plain getters and setters, with nothing validated
 * or derived, so a field stays null until its setter runs.
 */
package com.dravonix.com.Model;

import java.io.Serializable;

/**
 * A promo offer of a store. Serializable so it can be passed in an intent.
 */
public class M_Offer implements Serializable {
    /**
     * Every field is a String, which is itself Serializable, so Java serialization can write the
     * whole object with no extra handling.
     */
    private String id;
    private String description;
    private String offer_code;
    /**
     * Kept as text, not a number, so any arithmetic needs the caller to parse it and to cope with
     * null or non-numeric text.
     */
    private String offer_percent;
    private String image;
    private String offer_type;
    private String title;

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOffer_code() {
        return offer_code;
    }

    public void setOffer_code(String offer_code) {
        this.offer_code = offer_code;
    }

    public String getOffer_percent() {
        return offer_percent;
    }

    public void setOffer_percent(String offer_percent) {
        this.offer_percent = offer_percent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

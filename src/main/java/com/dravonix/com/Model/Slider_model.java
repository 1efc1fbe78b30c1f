package com.dravonix.com.Model;

/**
 * One banner image of the home slider.
 */
public class Slider_model {
    private String slider;

    public String getSlider() {
        return slider;
    }

    public void setSlider(String slider) {
        this.slider = slider;
    }
}

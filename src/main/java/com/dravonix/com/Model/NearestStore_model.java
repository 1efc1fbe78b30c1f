/*
 * Holds one nearby entry as eighteen String fields, each with a matching getter and setter and no
 * logic between them. Distance, travel time, coordinates, rating and contact details are all text
 * as set, so this class neither computes nor validates any of them. The descriptive fields
 * cuisines_name, company_name and service_cat_name sit beside the shared ones, and any of them may
 * stay null.
 */
package com.dravonix.com.Model;

/**
 * A grocery store or service provider near the user, with its distance.
 */
public class NearestStore_model {
    private String id;
    private String name;
    private String images;
    /**
     * Minutes and distance arrive as finished text; nothing here derives them from latitude and
     * longitude.
     */
    private String approx_min;
    private String approx_dist;
    private String email;
    private String address;
    private String minimum_amount;
    /**
     * Coordinates are text, unlike the double pair GPSTracker returns, so distance work must parse
     * both and handle null or blank values first.
     */
    private String latitude;
    private String longitude;
    /**
     * Rating and review count are text, so sorting on them as strings misorders numbers, for
     * example "10" before "9". They must be parsed to compare by value.
     */
    private String rating;
    private String total_review;
    /**
     * Kept as text, so leading zeros and a leading plus sign survive; an int or long would drop
     * them.
     */
    private String mo_no;
    private String percent;
    private String code;
    private String cuisines_name;
    private String company_name;
    private String service_cat_name;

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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getApprox_min() {
        return approx_min;
    }

    public void setApprox_min(String approx_min) {
        this.approx_min = approx_min;
    }

    public String getApprox_dist() {
        return approx_dist;
    }

    public void setApprox_dist(String approx_dist) {
        this.approx_dist = approx_dist;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(String minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    public String getMo_no() {
        return mo_no;
    }

    public void setMo_no(String mo_no) {
        this.mo_no = mo_no;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCuisines_name() {
        return cuisines_name;
    }

    public void setCuisines_name(String cuisines_name) {
        this.cuisines_name = cuisines_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getService_cat_name() {
        return service_cat_name;
    }

    public void setService_cat_name(String service_cat_name) {
        this.service_cat_name = service_cat_name;
    }
}

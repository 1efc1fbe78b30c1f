/*
 * Carries one product as String fields plus an int quantity, filled through setters and read
 * through getters, with no checks or computed values. Prices and amounts such as mrp,
 * selling_price, discount and minimum_amount are text, so any cart sum has to parse them. The
 * checkout tests build one by setting id, store, name, both prices, minimum amount, image and
 * quantity, then hand it to the cart database through addRemoveProduct.
 */
package com.dravonix.com.Model;

/**
 * A store product, and a cart line when read back from ConnectionDB.
 */
public class M_Product {
    private String status;
    private String stock;
    private String description;
    private String id;
    private String main_cat_id;
    private String cat_id;
    private String subcat_id;
    private String store_id;
    private String name;
    private String image;
    private String mrp;
    /**
     * Text such as "32" or "560.5". In the checkout tests, a line of 2 at "32" is shown as "2 *
     * 32.0" and stored with a line total of 64.0.
     */
    private String selling_price;
    private String minimum_amount;
    private String discount;
    private String is_vag;
    /**
     * The only numeric field. It is 0 when setQty is never called, and the tests set it per line,
     * for example 2 tomatoes and 1 bunch of bananas.
     */
    private int qty;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMain_cat_id() {
        return main_cat_id;
    }

    public void setMain_cat_id(String main_cat_id) {
        this.main_cat_id = main_cat_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(String minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIs_vag() {
        return is_vag;
    }

    public void setIs_vag(String is_vag) {
        this.is_vag = is_vag;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}

/*
 * Holder shared by the home lists: MainActivity sets id and image for every entry, then name for
 * grocery categories or category for service ones.
 */
package com.dravonix.com.Model;

/**
 * A grocery or service category, or a service sub-category.
 */
public class Category_model {
    private String id;
    /**
     * Only one of name and category is set for an entry, depending on the endpoint it came from,
     * so the other stays null.
     */
    private String name;
    private String category;
    private String subcategory;
    private String image;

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

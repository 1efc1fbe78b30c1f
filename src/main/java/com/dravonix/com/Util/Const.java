package com.dravonix.com.Util;

import java.util.ArrayList;

/**
 * Static endpoint strings and a process-wide product-name list. ip and ip1 end with "?" so query
 * text can be appended directly.
 */
public class Const {
    public static String ip = "http://shop.example/AndroidClass/grocery_store_product.php?";
    public static String ip1 = "http://shop.example/AndroidClass/getplaceorder_detail.php?";
    /**
     * This list is static and mutable, so every class that uses Const shares and can change the
     * same list.
     */
    public static ArrayList<String> alProductName = new ArrayList<>();
    public static String offer_img = "http://market.example/admin/image/offer/";
}

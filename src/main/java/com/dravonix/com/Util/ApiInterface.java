/*
 * Declares the server's PHP endpoints for Retrofit. Each method POSTs to a path resolved against
 * the base URL of whichever Retrofit instance creates the interface, and maps the reply onto a
 * model class; many different calls share Login_Model. A method only builds a Call, and the caller
 * must execute or enqueue it. Most parameters travel in the query string. Only the four
 * password-bearing methods are form-encoded, and they carry the password as a body field.
 */
package com.dravonix.com.Util;

import com.dravonix.com.Model.AboutUs_model;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Model.M_Delivery_Char;
import com.dravonix.com.Model.Payment_type;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Parameterless methods POST an empty body and rely only on the endpoint path.
     */
    @POST("delivery_charge.php")
    Call<M_Delivery_Char> getDelivery_Charge();

    @POST("getpayment_type.php")
    Call<Payment_type> getpaymenttype();

    @POST("user_version.php")
    Call<Login_Model> getuser_version();

    @POST("user_contact_us.php")
    Call<AboutUs_model> getcontectus();

    @POST("service_permission.php")
    Call<Login_Model> getservicepermission();


    // Passwords go in the form body, never in the URL.
    @FormUrlEncoded
    @POST("user_forgot_pwd.php")
    Call<Login_Model> getforgotpassword(@Query("contact") String contact,
                                        @Field("password") String password);


    @FormUrlEncoded
    @POST("user_login.php?")
    Call<Login_Model> getLogin(@Query("contact") String contact,
                               @Field("password") String password,
                               @Query("deviceid") String deviceid);

    /**
     * Registration sends name, contact and deviceid as query parameters alongside the form-encoded
     * password.
     */
    @FormUrlEncoded
    @POST("user_register.php?")
    Call<Login_Model> getRegister(@Query("name") String name,
                                  @Query("contact") String contact,
                                  @Field("password") String password,
                                  @Query("deviceid") String deviceid);

    /**
     * Every profile field except the password goes in the query string, including profile_pic,
     * which is therefore sent as a string value rather than a file part.
     */
    @FormUrlEncoded
    @POST("user_profile_update.php?")
    Call<Login_Model> getprofileUpdate(@Query("id") String id,
                                       @Query("name") String name,
                                       @Query("email") String email,
                                       @Field("password") String password,
                                       @Query("profile_pic") String profile_pic);

    @POST("promocode_used.php")
    Call<Login_Model> getprocode_used(@Query("user_id") String user_id,
                                      @Query("store_id") String store_id,
                                      @Query("offer_code") String offer_code);

    @POST("search_store_service.php?")
    Call<Login_Model> getserching(@Query("text") String text,
                                  @Query("lat") String lat,
                                  @Query("lng") String lng);


    @POST("delete_address.php?")
    Call<Login_Model> getdeleteAddress(@Query("user_id") String user_id,
                                       @Query("id") String id);

    /**
     * Sends the order header with fifteen query parameters. Amounts, the date and the payment
     * status all go as strings, so the caller must format them. Product lines are not part of this
     * call: getinsertproductOrder takes them one at a time, each carrying an order_id.
     */
    @POST("placeorder.php?")
    Call<Login_Model> getConformorder(@Query("user_id") String user_id,
                                      @Query("order_id") String order_id,
                                      @Query("address_id") String address_id,
                                      @Query("gps_address") String gps_address,
                                      @Query("complete_address") String complete_address,
                                      @Query("address_type") String address_type,
                                      @Query("order_date") String order_date,
                                      @Query("coupan_code") String coupan_code,
                                      @Query("coupan_per_amt") String coupan_per_amt,
                                      @Query("coupan_type") String coupan_type,
                                      @Query("delivery_charge") String delivery_charge,
                                      @Query("basic_amount") String basic_amount,
                                      @Query("grand_total") String grand_total,
                                      @Query("payment_status") String payment_status,
                                      @Query("store_id") String store_id);


    /**
     * One call per product line. The prod_* names match the keys PickedOrder reads back from
     * myorder_products.
     */
    @POST("insert_product_order.php?")
    Call<Login_Model> getinsertproductOrder(@Query("order_id") String order_id,
                                            @Query("prod_id") String prod_id,
                                            @Query("prod_store_id") String prod_store_id,
                                            @Query("prod_name") String prod_name,
                                            @Query("prod_qty") String prod_qty,
                                            @Query("prod_perPrice") String prod_perPrice,
                                            @Query("prod_totPrice") String prod_totPrice,
                                            @Query("prod_img") String prod_img);

    /**
     * Sends a review and rating tied to a user, an order and a store. check_review_rating below
     * takes only the order_id.
     */
    @POST("review_rating.php")
    Call<Login_Model> getReviewRating(@Query("user_id") String user_id,
                                      @Query("order_id") String order_id,
                                      @Query("store_id") String store_id,
                                      @Query("review") String review,
                                      @Query("rate") String rate);

    /**
     * The two cancel calls take the same parameters and differ only in their endpoint.
     */
    @POST("cancle_order.php?")
    Call<Login_Model> getcancleorder(@Query("order_id") String order_id,
                                     @Query("cancel_reason") String cancel_reason);

    @POST("cancle_service.php?")
    Call<Login_Model> getcancleservice(@Query("order_id") String order_id,
                                       @Query("cancel_reason") String cancel_reason);

    @POST("user_add_refer_code.php")
    Call<Login_Model> getReferandearn(@Query("user_id") String user_id,
                                      @Query("refer_code") String refer_code);

    @POST("user_get_user_refer_data.php")
    Call<Login_Model> getReferdata(@Query("user_id") String user_id);

    @POST("check_review_rating.php")
    Call<Login_Model> getcheck_review_rating(@Query("order_id") String order_id);

    /**
     * Sends a service booking. The user's name and mobile number are passed in the query string
     * with the vendor, category and service identifiers.
     */
    @POST("service_insert_order.php?")
    Call<Login_Model> getserviceorder(@Query("user_id") String user_id,
                                      @Query("order_id") String order_id,
                                      @Query("user_mo_no") String user_mo_no,
                                      @Query("user_name") String user_name,
                                      @Query("vender_id") String vender_id,
                                      @Query("cat_id") String cat_id,
                                      @Query("order_date") String order_date,
                                      @Query("service_id") String service_id,
                                      @Query("service_name") String service_name);
}

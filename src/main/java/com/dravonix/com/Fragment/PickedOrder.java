/*
 * Shows, in a list, the orders with status 3 for the user whose id is stored under "id" in the
 * default SharedPreferences. onCreateView inflates fragment_new_order and starts a helper_task1
 * POST with the status and user_id form values. The reply arrives in the iloadOrder callback. That
 * callback turns the numbered JSON entries into mPlaceorder_detail objects, each with its own
 * mOrder_products list, and binds them through Adapter_PlaceOrderDetail. The data_found label is
 * shown when the reply does not report success or when parsing throws, and nothing here hides it
 * again.
 */
package com.dravonix.com.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravonix.com.Adapter.Adapter_PlaceOrderDetail;
import com.dravonix.com.Model.mOrder_products;
import com.dravonix.com.Model.mPlaceorder_detail;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;
import com.dravonix.com.Util.helper_task1;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PickedOrder extends Fragment {

    ProgressDialog dialog;
    ListView lvOrder;
    SharedPreferences sp;
    /**
     * A fresh list replaces this one on each successful reply, so the adapter built afterwards
     * holds only that reply's orders.
     */
    private ArrayList<mPlaceorder_detail> alOrders = new ArrayList<>();
    Adapter_PlaceOrderDetail mAdapter = null;
    TextView data_found;
    SharedPreferences.Editor ed;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_order, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed = sp.edit();

        utils = new Utils(getActivity());
        lvOrder = (ListView) v.findViewById(R.id.lvOrder);

        data_found = (TextView) v.findViewById(R.id.data_found);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The request carries two form values: status fixed at "3", and the stored user id, which
        // is an empty string when no "id" has been saved.
        nameValuePairs.add(new BasicNameValuePair("status", "3"));
        nameValuePairs.add(new BasicNameValuePair("user_id", sp.getString("id", "")));
        Log.e("dadadada", "" + nameValuePairs.toString());
        // The request runs asynchronously, so the view is returned before any data arrives.
        // iloadOrder is a field set when the fragment is constructed, so it is already non-null
        // here even though it is declared below.
        new helper_task1(getActivity(), iloadOrder, nameValuePairs, Utils.method.POST, "", "", null, null).execute();
        return v;
    }

    /**
     * Callback for the order request. It expects a top-level object holding "success" plus order
     * objects keyed "1", "2" and so on.
     */
    helper_task1.Ihelper iloadOrder = new helper_task1.Ihelper() {
        @Override
        public void onSet(JSONObject allDataobj) {
            try {
                mPlaceorder_detail morder = null;
                mOrder_products order_product = null;
                JSONObject obj = null;
                Log.e("datata", "" + allDataobj.toString());
                // Any value other than "1" (compared ignoring case) goes to the else branch, which
                // only reveals the label and leaves the list as it was.
                if (allDataobj.getString("success").equalsIgnoreCase("1")) {
                    alOrders = new ArrayList<>();
                    // The loop starts at 1 and stops before length() because one top-level key is
                    // "success". With keys success, 1, 2 and 3 the length is 4, so i runs from 1
                    // to 3.
                    for (int i = 1; i < allDataobj.length(); i++) {
                        obj = allDataobj.getJSONObject("" + i);
                        morder = new mPlaceorder_detail();

                        // getString throws when a key is absent, so one missing field in any order
                        // sends the whole reply to the catch block.
                        morder.setId(obj.getString("id"));
                        morder.setUser_id(obj.getString("user_id"));
                        morder.setOrder_id(obj.getString("order_id"));
                        morder.setStatus(obj.getString("status"));
                        morder.setBasic_amount(obj.getString("basic_amount"));
                        morder.setGrand_total(obj.getString("grand_total"));
                        morder.setOrderDate(obj.getString("order_date"));
                        morder.setCoupan_per_amt(obj.getString("coupan_per_amt"));
                        morder.setPayment_status(obj.getString("payment_status"));
                        morder.setDelivery_charge(obj.getString("delivery_charge"));
                        morder.setCancel_reason(obj.getString("cancel_reason"));
                        morder.setDriver_name(obj.getString("driver_name"));
                        morder.setDriver_mo_no(obj.getString("driver_mo_no"));
                        morder.setDriver_email(obj.getString("driver_email"));
                        morder.setDriver_emergency_no(obj.getString("driver_emergency_no"));
                        morder.setDriver_profile_pic(obj.getString("driver_profile_pic"));
                        morder.setDriver_lat(obj.getString("driver_lat"));
                        morder.setDriver_lng(obj.getString("driver_lng"));
                        morder.setShipping_address(obj.getString("shipping_address"));
                        morder.setComplete_address(obj.getString("complete_address"));
                        morder.setAddress_type(obj.getString("address_type"));
                        morder.setStore_address(obj.getString("store_address"));
                        morder.setStore_id(obj.getString("store_id"));
                        morder.setStore_name(obj.getString("store_name"));
                        morder.setStore_image(obj.getString("store_image"));
                        morder.setCompleted_otp(obj.getString("completed_otp"));
                        JSONObject orderPro = obj.getJSONObject("myorder_products");
                        // An empty myorder_products object stores null rather than an empty list,
                        // so readers of the order's product list must handle null.
                        if (orderPro.length() == 0) {
                            morder.setAlOrderProducts(null);
                        } else {
                            ArrayList<mOrder_products> alOrderProduct = new ArrayList<>();
                            // Unlike the outer loop, this one runs up to and including length(),
                            // because the product object holds only numbered keys. Two products
                            // keyed 1 and 2 give a length of 2 and j = 1, 2.
                            for (int j = 1; j <= orderPro.length(); j++) {
                                order_product = new mOrder_products();
                                JSONObject orderProducts = orderPro.getJSONObject("" + j);
                                order_product.setId(orderProducts.getString("id"));
                                order_product.setOrder_id(orderProducts.getString("order_id"));
                                order_product.setProd_id(orderProducts.getString("prod_id"));
                                order_product.setProd_name(orderProducts.getString("prod_name"));
                                order_product.setProd_qty(orderProducts.getString("prod_qty"));
                                order_product.setProd_perPrice(orderProducts.getString("prod_perPrice"));
                                order_product.setProd_totPrice(orderProducts.getString("prod_totPrice"));
                                order_product.setProd_img(orderProducts.getString("prod_img"));
                                alOrderProduct.add(order_product);
                            }
                            morder.setAlOrderProducts(alOrderProduct);
                        }
                        alOrders.add(morder);
                    }
                    Log.e("datata123", "" + alOrders.size());
                    // A new adapter is built around the new list on every successful reply rather
                    // than the old one being refreshed.
                    mAdapter = new Adapter_PlaceOrderDetail(PickedOrder.this, alOrders);
                    lvOrder.setAdapter(mAdapter);
                } else {
                    data_found.setVisibility(View.VISIBLE);
                }
            } catch (Exception c) {
                // Any JSON error lands here. Orders parsed before the failure stay in alOrders but
                // never reach the adapter.
                data_found.setVisibility(View.VISIBLE);
            }
        }
    };

}

/*
 * Shows the signed-in user's orders with status 2 in a list. onCreateView inflates the order
 * layout, reads the user id from the default shared preferences and starts a helper_task1 POST
 * carrying status and user_id, with iloadOrder as the callback. iloadOrder.onSet parses the JSON
 * reply into mPlaceorder_detail objects, each holding its mOrder_products, and binds them through
 * Adapter_PlaceOrderDetail. A reply that is not successful, or that fails to parse anywhere, shows
 * the data_found view instead.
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AcceptedOrder extends Fragment {


    SharedPreferences sp;
    SharedPreferences.Editor ed;
    Utils utils;
    ListView lvOrder;

    TextView data_found;

    /**
     * Replaced by a fresh list on each successful reply, so orders from earlier loads never
     * accumulate here.
     */
    private ArrayList<mPlaceorder_detail> alOrders = new ArrayList<>();
    Adapter_PlaceOrderDetail mAdapter = null;
    ProgressDialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view =  inflater.inflate(R.layout.fragment_new_order, container, false);

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed  = sp.edit();
        utils = new Utils(getActivity());

        lvOrder = view.findViewById(R.id.lvOrder);

        data_found = view.findViewById(R.id.data_found);


        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");

        ArrayList<BasicNameValuePair> nmvp = new ArrayList<>();
        nmvp.add(new BasicNameValuePair("status", "2"));
        // The user id is read from the preference key "id". With no saved id, an empty string is
        // sent.
        nmvp.add(new BasicNameValuePair("user_id", sp.getString("id", "")));
        Log.e("dadadada",""+nmvp.toString());

        helper_task1 h = new helper_task1(getActivity(), iloadOrder, nmvp, Utils.method.POST, "", "", null, null);
        h.execute();



        return view;
    }



    /**
     * Created together with the fragment instance, so it already exists when onCreateView passes
     * it to helper_task1. Its onSet is the only place in this class where the list or the
     * empty-state view changes.
     */
    helper_task1.Ihelper iloadOrder = new helper_task1.Ihelper() {
        @Override
        public void onSet(JSONObject json) {

            try {

                // A null reply throws at toString and falls into the catch, which shows
                // data_found.
                Log.e("datata",""+json.toString());

                // success is read as a string. Any value other than "1" (letter case ignored)
                // shows data_found, and a missing success key throws into the catch.
                if (json.getString("success").equalsIgnoreCase("1")) {

                    alOrders = new ArrayList<>();

                    // Orders sit under keys "1", "2", and so on, beside the success key, so the
                    // loop stops at length minus one. For example, a reply with success and three
                    // orders has length 4 and reads keys 1 to 3. Any other top-level key raises
                    // the count and makes the loop ask for a key that does not exist.
                    for (int i = 1; i < json.length(); i++) {

                        JSONObject jsonObject = json.getJSONObject("" + i);

                        mPlaceorder_detail detail = new mPlaceorder_detail();



                        detail.setId(jsonObject.getString("id"));
                        detail.setUser_id(jsonObject.getString("user_id"));
                        detail.setOrder_id(jsonObject.getString("order_id"));
                        detail.setStatus(jsonObject.getString("status"));
                        detail.setBasic_amount(jsonObject.getString("basic_amount"));
                        detail.setGrand_total(jsonObject.getString("grand_total"));
                        detail.setOrderDate(jsonObject.getString("order_date"));
                        detail.setCoupan_per_amt(jsonObject.getString("coupan_per_amt"));
                        detail.setPayment_status(jsonObject.getString("payment_status"));
                        detail.setDelivery_charge(jsonObject.getString("delivery_charge"));
                        detail.setCancel_reason(jsonObject.getString("cancel_reason"));
                        detail.setDriver_name(jsonObject.getString("driver_name"));
                        detail.setDriver_mo_no(jsonObject.getString("driver_mo_no"));
                        detail.setDriver_email(jsonObject.getString("driver_email"));
                        detail.setDriver_emergency_no(jsonObject.getString("driver_emergency_no"));
                        detail.setDriver_profile_pic(jsonObject.getString("driver_profile_pic"));
                        detail.setDriver_lat(jsonObject.getString("driver_lat"));
                        detail.setDriver_lng(jsonObject.getString("driver_lng"));
                        detail.setShipping_address(jsonObject.getString("shipping_address"));
                        detail.setComplete_address(jsonObject.getString("complete_address"));
                        detail.setAddress_type(jsonObject.getString("address_type"));
                        detail.setStore_address(jsonObject.getString("store_address"));
                        detail.setStore_id(jsonObject.getString("store_id"));
                        detail.setStore_name(jsonObject.getString("store_name"));
                        detail.setStore_image(jsonObject.getString("store_image"));
                        detail.setCompleted_otp(jsonObject.getString("completed_otp"));

                        // Every order must carry a myorder_products object. getJSONObject throws
                        // if it is absent or is not an object, which aborts the whole list.
                        JSONObject obj = jsonObject.getJSONObject("myorder_products");

                        if (obj.length() == 0) {
                            // An order without products stores null rather than an empty list, so
                            // code reading getAlOrderProducts sees null in that case.
                            detail.setAlOrderProducts(null);
                        }

                        else {

                            ArrayList<mOrder_products> prod = new ArrayList<>();

                            // The products object holds only numbered keys starting at "1", so j
                            // runs up to length inclusive. For example, two products give keys 1
                            // and 2.
                            for (int j = 1; j <= obj.length(); j++) {

                                mOrder_products products = new mOrder_products();

                                JSONObject jsonObject1 = obj.getJSONObject("" + j);

                                products.setId(jsonObject1.getString("id"));
                                products.setOrder_id(jsonObject1.getString("order_id"));
                                products.setProd_id(jsonObject1.getString("prod_id"));
                                products.setProd_name(jsonObject1.getString("prod_name"));
                                products.setProd_qty(jsonObject1.getString("prod_qty"));
                                products.setProd_perPrice(jsonObject1.getString("prod_perPrice"));
                                products.setProd_totPrice(jsonObject1.getString("prod_totPrice"));
                                products.setProd_img(jsonObject1.getString("prod_img"));

                                prod.add(products);
                            }

                            detail.setAlOrderProducts(prod);
                        }

                        alOrders.add(detail);
                    }
                    Log.e("datata123",""+alOrders.size());
                    // The adapter is set only after every order has parsed. A missing key anywhere
                    // jumps to the catch, and then nothing is listed and data_found is shown.
                    mAdapter = new Adapter_PlaceOrderDetail(AcceptedOrder.this, alOrders);
                    lvOrder.setAdapter(mAdapter);


                }
                else {
                    data_found.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                data_found.setVisibility(View.VISIBLE);
            }
        }
    };

}

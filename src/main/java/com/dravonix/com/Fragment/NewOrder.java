/*
 * Shows the orders with status 1 for the user id stored under "id" in the default shared
 * preferences. onCreateView builds a POST request from status and user_id and passes it to
 * helper_task1 with iloadOrder as the callback. When the reply arrives, onSet turns each numbered
 * JSON object into an mPlaceorder_detail, attaching any mOrder_products found under
 * "myorder_products". It then binds the finished list to lvOrder through Adapter_PlaceOrderDetail.
 * A failed flag or any exception while parsing shows the data_found text instead.
 */
package com.dravonix.com.Fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * onCreateView assigns the lvOrder and data_found references before it starts the request, and the
 * callback later writes to those same references.
 */
public class NewOrder extends Fragment {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView lvOrder;
    TextView data_found;
    ProgressDialog dialog;
    Utils utils;
    /**
     * Swapped for a new list on each successful reply instead of being emptied, so a previously
     * built adapter keeps its own list.
     */
    private ArrayList<mPlaceorder_detail> alOrders = new ArrayList<>();
    Adapter_PlaceOrderDetail mAdapter = null;

    /**
     * Inflates fragment_new_order, reads preferences and views, and starts one request per call.
     * It returns the view without changing lvOrder's adapter.
     */
    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_order, container, false);
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed=sp.edit();
        utils=new Utils(getActivity());
        lvOrder=(ListView)view.findViewById(R.id.lvOrder);
        data_found=(TextView)view.findViewById(R.id.data_found);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        ArrayList<BasicNameValuePair> nameValuePairs;
        nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("status","1"));
        // An unsaved id falls back to the empty string, so the request still goes out with a blank
        // user_id.
        nameValuePairs.add(new BasicNameValuePair("user_id",sp.getString("id","")));
        Log.e("dadadada",""+nameValuePairs.toString());
        // Its only effect on the list is through iloadOrder.onSet, which receives the reply as a
        // JSONObject.
        new helper_task1(getActivity(), iloadOrder, nameValuePairs, Utils.method.POST,"","",null,null).execute();

        return view;
    }

    /**
     * A field initializer, so the callback exists as soon as the fragment is constructed and can
     * be passed from onCreateView.
     */
    helper_task1.Ihelper iloadOrder = new helper_task1.Ihelper(){
        @Override
        public void onSet(JSONObject json) {
            try {
                Log.e("datata",""+json.toString());
                // A missing "success" key throws into the catch. Any value other than "1", in any
                // letter case, shows data_found and leaves lvOrder unchanged.
                if (json.getString("success").equalsIgnoreCase("1")) {
                    alOrders = new ArrayList<>();
                        // The reply keeps "success" next to keys "1" to "n", and json.length()
                        // counts them all. For success plus three orders, length is 4, so i takes
                        // 1, 2 and 3. Any extra top-level key would make the loop request a
                        // missing number and throw.
                        for(int i=1;i<json.length();i++){
                            JSONObject jsonOrderList = json.getJSONObject(""+i);
                            mPlaceorder_detail detail = new mPlaceorder_detail();
                            detail.setId(jsonOrderList.getString("id"));
                            detail.setUser_id(jsonOrderList.getString("user_id"));
                            detail.setOrder_id(jsonOrderList.getString("order_id"));
                            detail.setStatus(jsonOrderList.getString("status"));
                            detail.setBasic_amount(jsonOrderList.getString("basic_amount"));
                            detail.setGrand_total(jsonOrderList.getString("grand_total"));
                            detail.setOrderDate(jsonOrderList.getString("order_date"));
                            detail.setCoupan_per_amt(jsonOrderList.getString("coupan_per_amt"));
                            detail.setDelivery_charge(jsonOrderList.getString("delivery_charge"));
                            detail.setPayment_status(jsonOrderList.getString("payment_status"));
                            detail.setCancel_reason(jsonOrderList.getString("cancel_reason"));
                            detail.setDriver_name(jsonOrderList.getString("driver_name"));
                            detail.setDriver_mo_no(jsonOrderList.getString("driver_mo_no"));
                            detail.setDriver_email(jsonOrderList.getString("driver_email"));
                            detail.setDriver_emergency_no(jsonOrderList.getString("driver_emergency_no"));
                            detail.setDriver_profile_pic(jsonOrderList.getString("driver_profile_pic"));
                            detail.setDriver_lat(jsonOrderList.getString("driver_lat"));
                            detail.setDriver_lng(jsonOrderList.getString("driver_lng"));
                            detail.setShipping_address(jsonOrderList.getString("shipping_address"));
                            detail.setComplete_address(jsonOrderList.getString("complete_address"));
                            detail.setAddress_type(jsonOrderList.getString("address_type"));
                            detail.setStore_address(jsonOrderList.getString("store_address"));
                            detail.setStore_id(jsonOrderList.getString("store_id"));
                            detail.setStore_name(jsonOrderList.getString("store_name"));
                            detail.setStore_image(jsonOrderList.getString("store_image"));
                            detail.setCompleted_otp(jsonOrderList.getString("completed_otp"));

                            // When this object is empty, the product list is set to null, not to
                            // an empty list. Code that reads products from the detail has to allow
                            // for null.
                            JSONObject jsonOrder_products = jsonOrderList.getJSONObject("myorder_products");
                            if(jsonOrder_products.length()==0){
                                detail.setAlOrderProducts(null);
                            }else{
                                ArrayList<mOrder_products> alOrder_products = new ArrayList<>();
                                // This loop is inclusive because the products object contains only
                                // numbered keys. For two products, length is 2 and j takes 1 and
                                // 2.
                                for(int j=1;j<=jsonOrder_products.length();j++){
                                    mOrder_products order_products = new mOrder_products();
                                    JSONObject jsonOrder = jsonOrder_products.getJSONObject(""+j);
                                    order_products.setId(jsonOrder.getString("id"));
                                    order_products.setOrder_id(jsonOrder.getString("order_id"));
                                    order_products.setProd_id(jsonOrder.getString("prod_id"));
                                    order_products.setProd_name(jsonOrder.getString("prod_name"));
                                    order_products.setProd_qty(jsonOrder.getString("prod_qty"));
                                    order_products.setProd_perPrice(jsonOrder.getString("prod_perPrice"));
                                    order_products.setProd_totPrice(jsonOrder.getString("prod_totPrice"));
                                    order_products.setProd_img(jsonOrder.getString("prod_img"));
                                    alOrder_products.add(order_products);
                                }
                                detail.setAlOrderProducts(alOrder_products);
                            }
                            alOrders.add(detail);
                        }
                        Log.e("datata123",""+alOrders.size());
                        // The adapter is attached only after all orders parse. Any exception skips
                        // this, and the catch shows data_found.
                        mAdapter  = new Adapter_PlaceOrderDetail(NewOrder.this,alOrders);
                        lvOrder.setAdapter(mAdapter);

                }else {
                    data_found.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                // Covers a null reply, an absent field, and a value that is not an object. Any
                // adapter that was already set stays as it was.
                data_found.setVisibility(View.VISIBLE);
            }
        }
    };
}

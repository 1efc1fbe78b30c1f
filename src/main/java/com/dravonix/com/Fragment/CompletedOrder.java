/*
 * Loads the orders with status 4 for the user whose id is saved under "id" in the default shared
 * preferences, and lists them. onCreateView inflates the layout and hands a POST request with
 * status and user_id to helper_task1, along with the iloadOrder callback. When a reply comes back,
 * iloadOrder.onSet turns its numbered JSON objects into mPlaceorder_detail records, each holding
 * its own mOrder_products list. It binds them to lvOrder through Adapter_PlaceOrderDetail. A
 * failed flag or any parse error instead reveals the data_found text.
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
 * onSet writes to lvOrder and data_found, so both must be assigned before the callback runs.
 * onCreateView assigns them before it creates helper_task1.
 */
public class CompletedOrder extends Fragment {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView lvOrder;
    TextView data_found;
    ProgressDialog dialog;
    Utils utils;
    /**
     * Each successful reply gets a fresh list instead of clearing this one, so an adapter built
     * from an earlier reply keeps the list it was given.
     */
    private ArrayList<mPlaceorder_detail> alOrders = new ArrayList<>();
    Adapter_PlaceOrderDetail mAdapter = null;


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
        nameValuePairs.add(new BasicNameValuePair("status","4"));
        // When no id has been saved, the default empty string goes out as user_id, and the request
        // is still sent.
        nameValuePairs.add(new BasicNameValuePair("user_id",sp.getString("id","")));
        Log.e("dadadada",""+nameValuePairs.toString());
        // The reply is delivered to iloadOrder.onSet, which is the only code here that gives
        // lvOrder an adapter.
        new helper_task1(getActivity(), iloadOrder, nameValuePairs, Utils.method.POST,"","",null,null).execute();

        return view;
    }

    /**
     * Created when the fragment object is built, so it already exists when onCreateView passes it
     * on. It changes only lvOrder, data_found, alOrders and mAdapter.
     */
    helper_task1.Ihelper iloadOrder = new helper_task1.Ihelper(){
        @Override
        public void onSet(JSONObject json) {
            try {
                Log.e("datata",""+json.toString());
                // The flag is compared without regard to case. A missing "success" key throws into
                // the catch, while any value other than "1" shows data_found and leaves the list
                // alone.
                if (json.getString("success").equalsIgnoreCase("1")) {
                    alOrders = new ArrayList<>();
                        // Orders sit under the keys "1", "2" and so on, beside "success", and
                        // json.length() counts every key. With success plus two orders, length is
                        // 3 and i takes the values 1 and 2. Any further top-level key would make
                        // the loop ask for an absent number and throw.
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
                            detail.setPayment_status(jsonOrderList.getString("payment_status"));
                            detail.setDelivery_charge(jsonOrderList.getString("delivery_charge"));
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


                            // An empty products object yields a null product list rather than an
                            // empty one, so anything that reads this detail's products must expect
                            // null.
                            JSONObject jsonOrder_products = jsonOrderList.getJSONObject("myorder_products");
                            if(jsonOrder_products.length()==0){
                                detail.setAlOrderProducts(null);
                            }else{
                                ArrayList<mOrder_products> alOrder_products = new ArrayList<>();
                                // This bound is inclusive because the object holds only numbered
                                // keys. Three products give length 3, and j reads "1", "2" and
                                // "3".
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
                        // The adapter is set only after every order has parsed. A single missing
                        // field throws before this, and only data_found is shown.
                        mAdapter = new Adapter_PlaceOrderDetail(CompletedOrder.this,alOrders);
                        lvOrder.setAdapter(mAdapter);
                }else {
                    data_found.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                // Reached for a null reply, a missing field, or a value that is not a JSON object.
                // If a previous reply had already set an adapter, it stays in place.
                data_found.setVisibility(View.VISIBLE);
            }
        }
    };


}

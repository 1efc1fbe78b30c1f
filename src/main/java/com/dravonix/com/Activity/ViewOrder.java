/*
 * Shows one placed product order passed in through the starting intent, and lets the user cancel
 * it or rate the store. onCreate copies the order's product lines into M_Product items for
 * Adapter_ShippingProduct, fills the summary, driver and address views, and uses the numeric order
 * status to pick which controls appear. Cancelling runs a confirm dialog, then a reason dialog,
 * then getcancelorder. A status of 4 instead runs getcheck_review_rating, which can open
 * showDialog_Review_Rating and from there getRateReview. Each network method builds its own
 * Retrofit client against the Base_Url string resource and shows the ProgressDialog field while
 * its call runs.
 */
package com.dravonix.com.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.dravonix.com.Adapter.Adapter_ShippingProduct;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.Model.mPlaceorder_detail;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;
import com.dravonix.com.Util.NonScrollListView;
import com.dravonix.com.Util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewOrder extends AppCompatActivity {

    Button btn;
    LinearLayout deliveryman_info;
    /**
     * Busy indicator shown by the network calls. getRateReview and getcheck_review_rating each
     * replace it with a new instance, so any later dismiss call acts on whichever instance was
     * assigned last.
     */
    ProgressDialog dialog;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    Utils utils;
    /**
     * Order being shown, read once in onCreate from the intent extra "order". The dialogs and API
     * calls later read its ids, store name and image from here.
     */
    mPlaceorder_detail mPOrder;
    CircleImageView driver_profile;
    /**
     * Latitude and longitude as strings, written only by getLocationFromAddress when geocoding
     * finds a match; they stay null otherwise.
     */
    String Latt, Lonn;
    ImageView trackstore;
    LinearLayout liner_shipping_charge, liner_schedule_time,liner_express_delivey;
    TextView tvschedule_timeId,tvexpressdata, txt_coupon_dicount, tvaddressId, tvaddresstype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_order);

        utils = new Utils(ViewOrder.this);
        sp = PreferenceManager.getDefaultSharedPreferences(ViewOrder.this);
        ed = sp.edit();
        dialog=new ProgressDialog(ViewOrder.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // The intent must carry a mPlaceorder_detail under "order"; without it, every getter call
        // below throws a NullPointerException.
        mPOrder = (mPlaceorder_detail) getIntent().getSerializableExtra("order");
        NonScrollListView nonScrollListView = (NonScrollListView) findViewById(R.id.lvId);
        liner_shipping_charge = (LinearLayout) findViewById(R.id.liner_shipping_charge);
        liner_schedule_time = (LinearLayout) findViewById(R.id.liner_schedule_time);
        liner_express_delivey = (LinearLayout) findViewById(R.id.liner_express_delivey);
        txt_coupon_dicount = (TextView) findViewById(R.id.txt_coupon_dicount);
        tvschedule_timeId = (TextView) findViewById(R.id.tvschedule_timeId);
        tvexpressdata = (TextView) findViewById(R.id.tvexpressdata);
        trackstore = (ImageView) findViewById(R.id.trackstore);
        driver_profile = (CircleImageView) findViewById(R.id.driver_profile);
        deliveryman_info = (LinearLayout) findViewById(R.id.deliveryman_info);
        // Product lines are copied into M_Product because that is the type Adapter_ShippingProduct
        // lists. The null check in the loop condition leaves the list empty when the order has no
        // product list.
        final ArrayList<M_Product> mProducts=new ArrayList<>();
        for (int i=0;mPOrder.getAlOrderProducts()!=null&&i<mPOrder.getAlOrderProducts().size();i++)
        {
            M_Product mproduct=new M_Product();
            mproduct.setId(mPOrder.getAlOrderProducts().get(i).getId());
            mproduct.setName(mPOrder.getAlOrderProducts().get(i).getProd_name());
            // Quantity arrives as a string; a value that is not an integer string throws
            // NumberFormatException and stops onCreate.
            mproduct.setQty(Integer.parseInt(mPOrder.getAlOrderProducts().get(i).getProd_qty()));
            mproduct.setSelling_price(mPOrder.getAlOrderProducts().get(i).getProd_perPrice());
            mproduct.setImage(mPOrder.getAlOrderProducts().get(i).getProd_img());
            mProducts.add(mproduct);
        }
        Adapter_ShippingProduct mAdapter=new Adapter_ShippingProduct(ViewOrder.this,mProducts);
        nonScrollListView.setAdapter(mAdapter);

        // Only the exact strings "0" and "0.0", in any case, hide the shipping-charge row; every
        // other value, such as "40", shows it.
        if (!mPOrder.getDelivery_charge().equalsIgnoreCase("0")&&!mPOrder.getDelivery_charge().equalsIgnoreCase("0.0"))
        {
            liner_shipping_charge.setVisibility(View.VISIBLE);

        }
        else
        {
            liner_shipping_charge.setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.tvOrderId)).setText("Order ID -: "+mPOrder.getOrder_id());
        ((TextView)findViewById(R.id.tvOrderDateId)).setText(""+mPOrder.getOrderDate());
        // Amounts are parsed from strings, so a non-numeric basic_amount or grand_total throws
        // here or in the lines below. The "##.##" pattern prints at most two decimals and drops
        // trailing zeros, so 120.456 becomes 120.46 and 120.0 becomes 120.
        Double baseAmount=Double.parseDouble(mPOrder.getBasic_amount());

        ((TextView)findViewById(R.id.tvTAmountId)).setText("₹ "+new DecimalFormat("##.##").format(Double.parseDouble(mPOrder.getBasic_amount())));

        ((TextView)findViewById(R.id.coupon_discountId)).setText("₹ "+mPOrder.getCoupan_per_amt());
        ((TextView)findViewById(R.id.tvTotalId)).setText("₹ "+new DecimalFormat("##.##").format(Double.parseDouble(mPOrder.getGrand_total())));
        ((TextView)findViewById(R.id.tvGTotalId)).setText("₹ "+ new DecimalFormat("##.##").format(Double.parseDouble(mPOrder.getGrand_total())));
        ((TextView)findViewById(R.id.tvChargeId)).setText("₹ "+mPOrder.getDelivery_charge());

        ((TextView)findViewById(R.id.txt_driver_name)).setText(""+mPOrder.getDriver_name());
        ((TextView)findViewById(R.id.txt_driver_mo_no)).setText(""+mPOrder.getDriver_mo_no());
        ((TextView)findViewById(R.id.txt_driver_email_id)).setText(""+mPOrder.getDriver_email());
        ((TextView)findViewById(R.id.txt_emergency_no)).setText(""+mPOrder.getDriver_emergency_no());
        ((TextView)findViewById(R.id.tvaddressId)).setText(mPOrder.getShipping_address());

        // Address type codes: "0" shows HOME, "1" shows WORK, and any other string shows Other.
        if (mPOrder.getAddress_type().equalsIgnoreCase("0")){
            ((TextView)findViewById(R.id.tvaddresstype)).setText("HOME");
        }else if (mPOrder.getAddress_type().equalsIgnoreCase("1")){
            ((TextView)findViewById(R.id.tvaddresstype)).setText("WORK");

        }else {
            ((TextView)findViewById(R.id.tvaddresstype)).setText("Other");
        }
        // Any exception thrown while starting the driver photo load is swallowed, so the layout's
        // default image stays in place.
        try{
            Picasso.with(ViewOrder.this).load(mPOrder.getDriver_profile_pic()).into(driver_profile);
        }catch (Exception e){
        }

        // Trimmed before display; getCancel_reason must not return null or this line throws.
        String cancelReason=mPOrder.getCancel_reason().trim();
        btn = (Button) findViewById(R.id.btnCancelOrderId);
        btn.setText("Cancel Order");

        // Status drives three controls. Only 1 shows the cancel button, only 5 shows the
        // cancel-reason block, and only 4 starts the review check below. The value must parse as
        // an integer.
        int status=Integer.parseInt(mPOrder.getStatus());
        Log.e("fdsagagdshhdaghg",""+status);
        if (status==1) {
            btn.setVisibility(View.VISIBLE);
        }
        else {
            btn.setVisibility(View.GONE);
        }

        if (status==5)
        {
            findViewById(R.id.llcancel).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tvCancelId)).setText(cancelReason);
        }
        else
        {
            findViewById(R.id.llcancel).setVisibility(View.GONE);
        }

        ((TextView)findViewById(R.id.tvPaymentTypeId)).setText(Integer.parseInt(mPOrder.getPayment_status())<2?"COD":Integer.parseInt(mPOrder.getPayment_status())==3?"ONLINE PAYMENT":"WALLET PAYMENT");
        ((TextView)findViewById(R.id.tvDeliveredDateId)).setText(mPOrder.getDeliverdDate()!=null&&!mPOrder.getDeliverdDate().trim().equalsIgnoreCase("0000-00-00 00:00:00")?mPOrder.getDeliverdDate():"-");

        // The back arrow behaves like the system back key.
        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Status 4 is the only value that asks the server whether this order already has a review;
        // the rating dialog appears only when the answer says it does not.
        if(status==4)
        {
            getcheck_review_rating(mPOrder.getOrder_id());
        }

        // The button's text was set to Cancel Order above, so a tap opens the confirmation.
        // Choosing YES moves on to the reason dialog rather than cancelling straight away.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btn.getText().toString().trim().equalsIgnoreCase("Cancel Order"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewOrder.this);
                    builder.setMessage("Are you sure you want to Cancel Order??");
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }});

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog_Cancel(mPOrder.getOrder_id());
                        }});
                    builder.show();

                }

            }
        });


    }

    /**
     * Geocodes a free-text address, asking for up to five matches but using only the first, and
     * stores its coordinates in Latt and Lonn. A null or empty result returns early and leaves
     * both fields unchanged. An IOException, for example when the geocoding service can't be
     * reached, is printed as a stack trace and likewise changes nothing.
     */
    public void getLocationFromAddress(String strAddress) {

        Geocoder coder = new Geocoder(this);
        List<Address> address;
        LatLng p1;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null || address.isEmpty()) {
                return;
            }


            Address location = address.get(0);
            // p1 is built only for the log line below.
            p1 = new LatLng(location.getLatitude(), location.getLongitude() );
            Latt=String.valueOf(location.getLatitude());
            Lonn=String.valueOf(location.getLongitude());
            Log.e("datata",""+p1);

        } catch (IOException ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Collects a cancellation reason in a dialog and passes it to getcancelorder. The local dialog
     * shadows the ProgressDialog field, so dismissing it here closes only the reason dialog.
     */
    public void showDialog_Cancel(final String booking_id) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText detail=(EditText) dialog.findViewById(R.id.detail);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);


        yes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // An empty reason keeps the dialog open and shows a toast; any non-empty text,
                // even only spaces, is sent.
                if (detail.getText().toString().length()==0)
                {
                    Toast.makeText(ViewOrder.this,"Please enter reason", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    getcancelorder(booking_id,detail.getText().toString());
                    dialog.dismiss();
                }


            }
        });

        dialog.show();
    }

    /**
     * Sends the cancellation for booking_id with the user's reason. Only HTTP 200 with success "1"
     * opens MainActivity with the confirmation toast. Any other code, any other success value or a
     * failed call dismisses the progress dialog and shows the generic error toast.
     */
    public void getcancelorder(String booking_id,String reason){
        // Uses the ProgressDialog field, created in onCreate or replaced by an earlier review
        // call.
        dialog.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<Login_Model> getjson = apiInterface.getcancleorder(booking_id,reason);
        getjson.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                if (response.code() == 200)
                {if (response.body().getSuccess().equals("1")){
                    Intent i=new Intent(ViewOrder.this,MainActivity.class);
                    startActivity(i);
                    Toast.makeText(ViewOrder.this, "Your Order as Cancel!",
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // The return skips the error toast below, which every non-success path
                    // reaches.
                    return;
                }
                }
                dialog.dismiss();
                Toast.makeText(ViewOrder.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ViewOrder.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Posts a review and rating for the order's store, using the user id stored under "id" in the
     * default SharedPreferences, or an empty string if none is stored. A fresh ProgressDialog
     * replaces the field before the call. A failed call only dismisses the progress dialog and
     * shows no toast.
     */
    public void getRateReview(String order_id,String store_id,String review,String rating){
        dialog=new ProgressDialog(ViewOrder.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<Login_Model> getjson = apiInterface.getReviewRating(sp.getString("id",""),order_id,store_id,review,rating);
        getjson.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("daataata",""+response.toString());
                // Only HTTP 200 with success "1" counts as saved and returns to MainActivity with the
                // thank-you toast.
                if (response.code() == 200 && response.body().getSuccess().equals("1")) {
                    Intent i=new Intent(ViewOrder.this,MainActivity.class);
                    startActivity(i);
                    Toast.makeText(ViewOrder.this, "Thank You for Review & Rating...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViewOrder.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Asks the server whether the order already has a review. A 200 response with success "0"
     * opens showDialog_Review_Rating; every other outcome, including a failed call, just dismisses
     * the progress dialog.
     */
    public void getcheck_review_rating(final String order_id){
        dialog=new ProgressDialog(ViewOrder.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<Login_Model> getjson = apiInterface.getcheck_review_rating(order_id);
        getjson.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("datatatatatat",""+response.toString());
                if (response.code() == 200)
                {
                    if (response.body().getSuccess().equals("0"))
                    {
                        showDialog_Review_Rating(order_id);
                        dialog.dismiss();
                    }
                    else {
                        dialog.dismiss();
                    }
                }
                else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Full-screen dialog showing the store's name and logo, a text review box and a RatingBar. No
     * code here dismisses it except the confirm handler, which needs non-empty text and then calls
     * getRateReview. The rating is sent as String.valueOf of the float, so four stars becomes
     * "4.0".
     */
    public void showDialog_Review_Rating(final String order_id)
    {
        final Dialog dialog = new Dialog(ViewOrder.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ratraview);
        // Back presses and taps outside do not close this dialog.
        dialog.setCancelable(false);
        // Copying the current attributes before changing width, height and gravity keeps the rest
        // of the window settings.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final TextView name=(TextView) dialog.findViewById(R.id.name);
        final TextView confirm = (TextView) dialog.findViewById(R.id.tv_confim);
        final EditText review = (EditText) dialog.findViewById(R.id.tv_amount);
        final RatingBar rating=(RatingBar)dialog.findViewById(R.id.rating);
        ImageView image = (ImageView) dialog.findViewById(R.id.profile);

        name.setText(mPOrder.getStore_name());
        try{
            // error(R.drawable.logo) shows the app logo if the store image fails to load, while
            // exceptions thrown while starting the load are swallowed.
            Picasso.with(ViewOrder.this).load(mPOrder.getStore_image()).error(R.drawable.logo).into(image);
        }catch (Exception e){
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (review.getText().toString().length()==0)
                {
                    Toast.makeText(ViewOrder.this,"Please Enter Review",Toast.LENGTH_LONG).show();
                }
                else
                {
                    getRateReview(order_id,mPOrder.getStore_id(),review.getText().toString(),String.valueOf(rating.getRating()));
                    dialog.dismiss();
                }

            }
        });
    }



}

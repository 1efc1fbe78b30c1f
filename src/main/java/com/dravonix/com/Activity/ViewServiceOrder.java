/*
 * Shows one service booking passed in through the starting intent, with the vendor's contact
 * details and logo, and lets the user cancel it. onCreate fills the views and uses the numeric
 * status to decide whether the cancel button shows and whether the cancel reason is printed. The
 * cancel path runs a confirmation dialog, then showDialog_Cancel for a reason, then
 * getcancelorder, which posts to the service-cancel endpoint and shows the ProgressDialog field
 * while it runs. A separate info icon opens showDialog_serviceinfo with the service's name and
 * note.
 */
package com.dravonix.com.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Model.Service_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;
import com.dravonix.com.Util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewServiceOrder extends AppCompatActivity {
    LinearLayout deliveryman_info;
    /**
     * Busy indicator for getcancelorder, built once in onCreate; the local dialogs in the show
     * methods shadow this name.
     */
    ProgressDialog dialog;
    CircleImageView driver_profile;
    Button btn;
    Utils utils;
    /**
     * Service booking read in onCreate from the "order" extra; the click handlers later read its
     * id, name and note.
     */
    Service_Model mPOrder;
    ImageView ivserviceinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_service_order);

        utils = new Utils(ViewServiceOrder.this);
        dialog=new ProgressDialog(ViewServiceOrder.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // The intent must carry a Service_Model under "order"; otherwise the getters below throw a
        // NullPointerException.
        mPOrder = (Service_Model) getIntent().getSerializableExtra("order");
        driver_profile = (CircleImageView) findViewById(R.id.driver_profile);
        deliveryman_info= (LinearLayout) findViewById(R.id.deliveryman_info);
        ivserviceinfo= (ImageView) findViewById(R.id.ivserviceinfo);



        ((TextView)findViewById(R.id.tvOrderId)).setText("Order ID -: "+mPOrder.getOrder_id());
        ((TextView)findViewById(R.id.txt_driver_name)).setText(""+mPOrder.getVender_name());
        ((TextView)findViewById(R.id.txt_driver_mo_no)).setText(""+mPOrder.getVender_mo_no());
        ((TextView)findViewById(R.id.txt_driver_email_id)).setText(""+mPOrder.getVender_email());
        ((TextView)findViewById(R.id.tvServiceName)).setText(""+mPOrder.getService_name());



        // The vendor logo goes into the driver_profile view. Exceptions while starting the load
        // are swallowed, so the default image stays.
        try{
            Picasso.with(ViewServiceOrder.this).load(mPOrder.getVender_company_logo()).into(driver_profile);
        }catch (Exception e){
        }

        // Must not be null; the trimmed text is shown only when the status is 2.
        String cancelReason=mPOrder.getCancel_reason().trim();
        btn = (Button) findViewById(R.id.btnCancelOrderId);
        btn.setText("Cancel Order");

        // Status must parse as an integer; it decides the cancel button's visibility and the
        // reason text below.
        int status=Integer.parseInt(mPOrder.getStatus());

        Log.e("fdsagagdshhdaghg",""+status);



        // The button is hidden for statuses 1 through 4 and shown for any other value, such as 0
        // or 5.
        if (status!=1&&status!=2&&status!=3&&status!=4) {
            findViewById(R.id.btnCancelOrderId).setVisibility(View.VISIBLE);

        }
        else {
            findViewById(R.id.btnCancelOrderId).setVisibility(View.GONE);
        }

        // Only status 2 fills the reason text. The view's visibility is not changed here, so other
        // statuses leave whatever the layout shows.
        if (status==2){
            ((TextView)findViewById(R.id.tvCancelId)).setText("Cancel Reason : "+cancelReason);
        }


        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The info icon opens a popup with the service name and its note.
        ivserviceinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog_serviceinfo(mPOrder.getService_name(),mPOrder.getService_note());
            }
        });

        // The text was just set to Cancel Order, so a tap opens the confirmation, and YES leads to
        // the reason dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btn.getText().toString().trim().equalsIgnoreCase("Cancel Order"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewServiceOrder.this);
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
     * Simple popup with a title and info text whose yes control only closes it. The "" +
     * concatenation turns a null argument into the text "null" instead of throwing.
     */
    public void showDialog_serviceinfo(String title,String info) {

        final Dialog dialog = new Dialog(ViewServiceOrder.this);
        dialog.setContentView(R.layout.popup_service_info);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView tittle = (TextView) dialog.findViewById(R.id.title);
        TextView tvinfo = (TextView) dialog.findViewById(R.id.tvinfo);


        tittle.setText(""+title);
        tvinfo.setText(""+info);
        yes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Reason dialog. Empty text keeps it open with a toast; any other text goes to getcancelorder
     * and closes the dialog.
     */
    public void showDialog_Cancel(final String booking_id) {

        final Dialog dialog = new Dialog(ViewServiceOrder.this);
        dialog.setContentView(R.layout.dialog_cancel_order);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText detail=(EditText) dialog.findViewById(R.id.detail);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);


        yes.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                if (detail.getText().toString().length()==0)
                {
                    Toast.makeText(ViewServiceOrder.this,"Please enter reason", Toast.LENGTH_SHORT).show();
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
     * Posts the service cancellation. HTTP 200 with success "1" opens MainActivity with a
     * confirmation toast and returns early. Every other response code, any other success value or
     * a failed call dismisses the progress dialog and shows the generic error toast.
     */
    public void getcancelorder(String booking_id,String reason){
        dialog.show();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        Call<Login_Model> getjson = apiInterface.getcancleservice(booking_id,reason);
        getjson.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                if (response.code() == 200)
                {if (response.body().getSuccess().equals("1")){
                    Intent i=new Intent(ViewServiceOrder.this,MainActivity.class);
                    startActivity(i);
                    Toast.makeText(ViewServiceOrder.this, "Your Order as Cancel!",
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
                }
                dialog.dismiss();
                Toast.makeText(ViewServiceOrder.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ViewServiceOrder.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });


    }


}

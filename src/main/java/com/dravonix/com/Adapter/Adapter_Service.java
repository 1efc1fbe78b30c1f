/*
 * Lists bookable services by name and books one when its button is tapped. A tap opens a Yes/No
 * dialog. Yes draws a random order id, stamps the current time and calls getConfirmOrder, which
 * uses Retrofit to send the customer's id, contact and name from default SharedPreferences to the
 * server, along with the vendor, category and service. A success flag of "1" opens SuccessPage
 * with the order id the server returns, and any other reply shows a toast. The vendor id is a
 * static field, so the most recently built adapter sets it for every instance.
 */
package com.dravonix.com.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dravonix.com.Activity.SuccessPage;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Model.Service_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Adapter_Service extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<Service_Model> search_models;
    Context context;

    /**
     * Static, so every Adapter_Service shares this value and each constructor call overwrites it.
     */
    public static String vender_id;
    /**
     * Assigned the first time a row is inflated, which always happens before any row's button can
     * be tapped, so getConfirmOrder can read it.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    /**
     * Holds the last generated order id; each Yes press overwrites it.
     */
    String order_id = null;


    public Adapter_Service(Context context, ArrayList<Service_Model> search_models,String vender_id) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.search_models = search_models;
        this.context = context;
        Adapter_Service.vender_id=vender_id;
    }

    @Override
    public int getCount() {
        return search_models.size();
    }

    @Override
    public Service_Model getItem(int i) {
        return search_models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Unlike the other adapters, the row id is the position itself.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;


        if (view == null) {
            view = inflater.inflate(R.layout.item_service, null);
            holder = new ViewHolder();

            holder.txtViewTitle = (TextView) view.findViewById(R.id.tvServiceName);
            holder.tvbooked = (TextView) view.findViewById(R.id.tvbooked);

            sp = PreferenceManager.getDefaultSharedPreferences(context);
            ed = sp.edit();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtViewTitle.setText(search_models.get(position).getService_name());

        // Rebound on every bind so the dialog books the service at this call's position.
        holder.tvbooked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Adapter_Service.this.context);

                // setCancelable(false) keeps the dialog open until Yes or No is chosen.
                builder.setMessage("Are you sure you want to service book?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                order_id = getOrder_Id();

                                final Date currentTime = new Date();

                                // Order timestamp in year-month-day hour:minute:second format
                                final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                final String orderDate = formatter.format(currentTime);

                                // The category id, service id and service name all come from the
                                // tapped row's Service_Model.
                                getConfirmOrder(order_id, orderDate, vender_id, search_models.get(position).getCat_id(),
                                        search_models.get(position).getService_id(), search_models.get(position).getService_name());

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        return view;
    }


    public void getConfirmOrder(final String order_id, String orderDate, String vendor_id, String cat_id,
                                final String service_id, final String service_name) {
        // Shown for the whole request and dismissed in both onResponse and onFailure.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");

        progressDialog.show();

        //create retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.Base_Url))//set base url
                .addConverterFactory(GsonConverterFactory.create()).build();

        // A new Retrofit client is built for each booking, using the Base_Url string resource and
        // Gson conversion.
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Arguments go in the order getserviceorder declares them. A stored user field that is
        // missing is sent as an empty string.
        Call<Login_Model> call = apiInterface.getserviceorder(sp.getString("id", ""), order_id, sp.getString("contact", ""), sp.getString("name", ""), vendor_id, cat_id, orderDate, service_id, service_name);
        call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("responsecode", response.toString());
                // Any status other than 200 only closes the progress dialog, with no message.
                if (response.code() == 200) {

                    if (response.body().getSuccess().equals("1")) {
                        // NEW_TASK lets this start from a plain Context, and CLEAR_TASK clears the
                        // existing task first. The order id passed on comes from the server's
                        // reply, not from the locally drawn one.
                        context.startActivity(new Intent(context, SuccessPage.class).putExtra("Order_id", response.body().getOrder_id()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("Order_id", response.body().getOrder_id()));
                    } else {
                        // Any success value other than "1" is reported as an order already placed.
                        Toast.makeText(context, "you already placed order", Toast.LENGTH_SHORT).show();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                // Network errors and failures to convert the reply land here.
                progressDialog.dismiss();
                Toast.makeText(context, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Draws from 0 to 99999998, so the id can be shorter than eight digits, e.g. "48213".
     */
    private String getOrder_Id() {
        Random r = new Random();
        return String.valueOf(r.nextInt(99999999));
    }

    /**
     * Caches the service name and booking button text views.
     */
    private class ViewHolder {
        public TextView txtViewTitle, tvbooked;
        public View layout;
    }
}

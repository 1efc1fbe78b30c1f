/*
 * Lists service providers in a ListView, fetched either near the device's GPS position or near it
 * within one service category. onCreate picks the request from the intent's status extra: "0" runs
 * getNearServiceMan, and any other value runs getCategoryServiceMan with the cat_id extra. Both
 * tasks share the product list and parse the numbered entries of the JSON reply in the background.
 * On the UI thread they then either attach a Nearest_ServiceMan_Adapter or reveal the
 * data_not_found image. The shared ProgressDialog is shown when a task starts and dismissed when
 * it ends.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Nearest_ServiceMan_Adapter;
import com.dravonix.com.Model.NearestStore_model;
import com.dravonix.com.R;
import com.dravonix.com.Util.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AllServiceMan extends AppCompatActivity {
    Nearest_ServiceMan_Adapter nearest_serviceMan_adapter;
      /**
       * Shared by both tasks; onCreate starts only one of them, so the two never fill it together.
       */
      ArrayList<NearestStore_model> product = new ArrayList<>();
    ListView servicemanlist;
    ProgressDialog dialog;
    TextView tvtitle;
    /**
     * Created in onCreate before either task starts, since both read its latitude and longitude
     * into the request URL.
     */
    GPSTracker gpsTracker;
    ImageView  data_not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service_man);
        gpsTracker = new GPSTracker(AllServiceMan.this);
        dialog=new ProgressDialog(AllServiceMan.this);
        dialog.setMessage("Loading...");
        tvtitle=(TextView)findViewById(R.id.tvtitle);
       servicemanlist=(ListView) findViewById(R.id.servicemanlist);
        data_not_found=(ImageView)findViewById(R.id.data_not_found);
        tvtitle.setText(""+getIntent().getStringExtra("name"));
        // The status extra must be present: getStringExtra returns null when it is missing, and
        // equalsIgnoreCase would then throw.
        if (getIntent().getStringExtra("status").equalsIgnoreCase("0")){
            new getNearServiceMan().execute();
        }else {
            new getCategoryServiceMan().execute();
        }

    }
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Fetches providers for the category given by the intent's cat_id, near the current GPS
     * position.
     */
    private class getCategoryServiceMan extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            // The list is cleared on the background thread before the request, so it holds only
            // this reply's entries.
            product.clear();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url)+"service_cat_man_list.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude()+"&cat_id="+getIntent().getStringExtra("cat_id"));
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject jsonObject = new JSONObject(responseString);
                    final String status = jsonObject.getString("success");

                    // Entries are keyed "1", "2", ... beside "success", so the loop stops one
                    // short of length(). With success and two providers, length is 3 and i takes 1
                    // and 2; a reply holding only success has length 1, so no entry is read.
                    // Entries are parsed before the status is checked.
                    for (int i = 1; i < jsonObject.length(); i++) {
                        NearestStore_model pc = new NearestStore_model();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("" + i);
                        pc.setId(jsonObject1.getString("id"));
                        pc.setName(jsonObject1.getString("name"));
                        pc.setImages(jsonObject1.getString("images"));
                        pc.setApprox_min(jsonObject1.getString("approx_min"));
                        pc.setApprox_dist(jsonObject1.getString("approx_dist"));
                        pc.setEmail(jsonObject1.getString("email"));
                        pc.setRating(jsonObject1.getString("rating"));
                        pc.setTotal_review(jsonObject1.getString("total_review"));
                        pc.setMo_no(jsonObject1.getString("mo_no"));
                        pc.setPercent(jsonObject1.getString("percent"));
                        pc.setCode(jsonObject1.getString("code"));
                        pc.setService_cat_name(jsonObject1.getString("service_cat_name"));
                        product.add(pc);

                    }

                    // status is final so the runnable can read it. The list is shown only for "1";
                    // any other value shows the data_not_found image instead.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (status.equals("1")) {
                                dialog.dismiss();
                                nearest_serviceMan_adapter = new Nearest_ServiceMan_Adapter(
                                        AllServiceMan.this,product);
                                servicemanlist.setAdapter(nearest_serviceMan_adapter);


                            }
                            else{
                                dialog.dismiss();
                                data_not_found.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                } else {
                    // A non-200 status shows neither a list nor the data_not_found image, and
                    // onPostExecute still closes the dialog.
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                    //The response is an error

                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }catch (JSONException e) {
                // A malformed or incomplete entry stops the loop before the UI runnable is posted,
                // leaving the list empty on screen.
                e.printStackTrace();
                Log.e("eroorlog",e.getMessage());
            }

            // Returns the raw body or an error description.
            return responseString;

        }

        /**
         * Runs after every outcome, so the dialog closes even when no UI runnable was posted.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            dialog.dismiss();

        }

    }

    /**
     * Follows the same flow as getCategoryServiceMan, but the request carries only the
     * coordinates, with no category filter.
     */
    private class getNearServiceMan extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            product.clear();
            HttpClient httpclient = new DefaultHttpClient();
            // The coordinates are concatenated as doubles straight into the query string.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url)+"service_man_list.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude());
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                Log.e("daatatatta",""+response.toString());
                Log.e("daatatatta12",""+gpsTracker.getLatitude());
                Log.e("daatatatta123",""+gpsTracker.getLongitude());
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject jsonObject = new JSONObject(responseString);
                    final String status = jsonObject.getString("success");


                    // The reply uses the same numbered-key layout and the same fields as the
                    // category reply, read in a slightly different order.
                    for (int i = 1; i < jsonObject.length(); i++) {
                        NearestStore_model pc = new NearestStore_model();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("" + i);
                        pc.setId(jsonObject1.getString("id"));
                        pc.setName(jsonObject1.getString("name"));
                        pc.setImages(jsonObject1.getString("images"));
                        pc.setApprox_min(jsonObject1.getString("approx_min"));
                        pc.setApprox_dist(jsonObject1.getString("approx_dist"));
                        pc.setEmail(jsonObject1.getString("email"));
                        pc.setRating(jsonObject1.getString("rating"));
                        pc.setPercent(jsonObject1.getString("percent"));
                        pc.setTotal_review(jsonObject1.getString("total_review"));
                        pc.setMo_no(jsonObject1.getString("mo_no"));
                        pc.setCode(jsonObject1.getString("code"));
                        pc.setService_cat_name(jsonObject1.getString("service_cat_name"));
                        product.add(pc);

                    }

                    // Here the adapter is attached before the dialog is dismissed; the result on
                    // screen is the same as in the category task.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (status.equals("1")) {

                                nearest_serviceMan_adapter = new Nearest_ServiceMan_Adapter(
                                        AllServiceMan.this,product);
                                servicemanlist.setAdapter(nearest_serviceMan_adapter);
                                dialog.dismiss();

                            }
                            else{
                                data_not_found.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        }
                    });

                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                    //The response is an error

                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }catch (JSONException e) {
                e.printStackTrace();
                Log.e("eroorlog",e.getMessage());
            }

            // onPostExecute ignores the returned string and only dismisses the dialog.
            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            dialog.dismiss();

        }

    }
}

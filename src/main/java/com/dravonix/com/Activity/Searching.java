/*
 * Shows grocery stores near the device's current position and lets the user filter them by typed
 * text. onCreate wires the views and the search listener, then starts getnearstore. Its background
 * step sends the GPS latitude and longitude to the server, parses each numbered store object into
 * product, and hands the list to the UI thread, where an adapter is created when the list has at
 * least one store. The listener filters through that adapter only once it exists, so text typed
 * before the load finishes changes visibility but filters nothing.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Nearest_GroceryStore_Adapter;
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

public class Searching extends AppCompatActivity {

    /**
     * Stays null until a load returns at least one store, which is why the text-change handler
     * checks it before filtering.
     */
    Nearest_GroceryStore_Adapter nearestGroceryStore;
    ListView neatstorelist;
    ProgressDialog dialog;
    SearchView etSearch;
    GPSTracker gpsTracker;
    ImageView data_not_found;
    /**
     * Filled by the background task and read on the UI thread; it is passed to the adapter as is,
     * so the adapter and this field refer to the same list.
     */
    ArrayList<NearestStore_model> product = new ArrayList<NearestStore_model>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);

        // Built before the task starts, because uploadFile reads its latitude and longitude to
        // form the request.
        gpsTracker=new GPSTracker(Searching.this);
        neatstorelist=findViewById(R.id.gvSearchingId);
        dialog = new ProgressDialog(Searching.this);
        dialog.setMessage("Loading...");
        data_not_found=findViewById(R.id.ivNoDataId);
        etSearch=findViewById(R.id.etSearchId);
        // Submit returns false so the SearchView still performs its default submit action, while
        // text changes return true to mark them as handled here.
        etSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (product.contains(query)) {
                    nearestGroceryStore.filter(query.toString());
                    neatstorelist.setVisibility(View.GONE);
                    data_not_found.setVisibility(View.VISIBLE);
                } else {
                    neatstorelist.setVisibility(View.VISIBLE);
                    data_not_found.setVisibility(View.GONE);
                }
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied box reuses the submit handler with an empty query, then forces the
                // list hidden and the no-data image shown, overriding whatever the submit branch
                // set.
                if (newText.equals("")) {
                    onQueryTextSubmit("");
                    neatstorelist.setVisibility(View.GONE);
                    data_not_found.setVisibility(View.VISIBLE);
                } else {
                    // The adapter only exists once stores have been loaded
                    if (nearestGroceryStore != null) {
                        nearestGroceryStore.filter(newText);
                    }
                    neatstorelist.setVisibility(View.VISIBLE);
                    data_not_found.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Started last so the views, dialog and listener all exist before the task can reach them.
        new Searching.getnearstore().execute();
    }
    /**
     * The String result is only the raw body or an error text, and onPostExecute uses it for
     * nothing but closing the dialog.
     */
    private class getnearstore extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {

            // Cleared first so a repeated load does not append to the earlier results.
            product.clear();
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            // The coordinates go into the query string of the POST, with the values inserted
            // exactly as getLatitude and getLongitude return them.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "grocery_near_store.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude());
            Log.e("nearest", "http://store-api.example/AndroidClass/grocery_near_store.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude());
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Non-200 replies skip parsing entirely, so no UI update is posted and the dialog
                // is left for onPostExecute to close.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    try {

                        JSONObject json = new JSONObject(responseString);
                        Log.e("daatatatta", "" + json.length());
                        // Reads the numbered keys "1" through length-1, so one key of the object
                        // is not a store: a reply with keys "1", "2" and one other key has length
                        // 3 and yields two stores. A missing field throws JSONException, which
                        // ends the loop and skips the UI update below.
                        for (int x = 1; x < json.length(); x++) {
                            NearestStore_model nearestStore_model=new NearestStore_model();
                            JSONObject jo = json.getJSONObject("" + x);
                            nearestStore_model.setId(jo.getString("id"));
                            nearestStore_model.setName(jo.getString("name"));
                            nearestStore_model.setImages(jo.getString("images"));
                            nearestStore_model.setApprox_min(jo.getString("approx_min"));
                            nearestStore_model.setApprox_dist(jo.getString("approx_dist"));
                            nearestStore_model.setEmail(jo.getString("email"));
                            nearestStore_model.setAddress(jo.getString("address"));
                            nearestStore_model.setMinimum_amount(jo.getString("minimum_amount"));
                            nearestStore_model.setLatitude(jo.getString("latitude"));
                            nearestStore_model.setLongitude(jo.getString("longitude"));
                            nearestStore_model.setRating(jo.getString("rating"));
                            nearestStore_model.setTotal_review(jo.getString("total_review"));
                            nearestStore_model.setMo_no(jo.getString("mo_no"));
                            nearestStore_model.setPercent(jo.getString("percent"));
                            nearestStore_model.setCode(jo.getString("code"));
                            nearestStore_model.setCuisines_name(jo.getString("cuisines_name"));
                            nearestStore_model.setCompany_name(jo.getString("company_name"));
                            product.add(nearestStore_model);
                        }
                        // View changes must run on the main thread, so the parsed result is
                        // applied here instead of in doInBackground.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no stores, no adapter is made, so later typing only toggles
                                // visibility.
                                if (product.size() == 0) {
                                    data_not_found.setVisibility(View.VISIBLE);
                                    neatstorelist.setVisibility(View.GONE);
                                    dialog.dismiss();
                                } else {
                                    nearestGroceryStore = new Nearest_GroceryStore_Adapter(Searching.this, product);
                                    neatstorelist.setAdapter(nearestGroceryStore);
                                    // The list is attached but left hidden behind the no-data
                                    // image until the search text changes to something non-empty.
                                    neatstorelist.setVisibility(View.GONE);
                                    data_not_found.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("eroorlog",e.getMessage());
                    }
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            // Reached on every path, including the caught errors, and each load creates its own
            // client.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog even when the request failed and the UI callback never ran.
            dialog.dismiss();


        }
    }
    /**
     * Takes a View so it can serve as a click handler; it does what the system back action does.
     */
    public void back(View v){
        onBackPressed();
    }
}

/*
 * Lists stores fetched from the server for the device's current position, choosing between two
 * background tasks by the launching intent's status extra: "0" requests nearby stores, and any
 * other value requests the stores of the category given by the id extra. Both tasks send an HTTP
 * POST off the UI thread, turn the numbered entries of a JSON object into NearestStore_model items
 * in the shared product list, and hand that list to a new adapter on the UI thread. The progress
 * dialog opens in onPreExecute and is closed both by the posted UI runnable and by onPostExecute,
 * which also reveals the not-found image whenever no adapter was attached.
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

public class AllStore extends AppCompatActivity {
    ListView neatstorelist;
    Nearest_GroceryStore_Adapter nearestGroceryStore;
    ProgressDialog dialog;
    GPSTracker gpsTracker;
    TextView tvtitle;
    ImageView data_not_found;
    /**
     * Shared by both tasks; each task clears it on its background thread before parsing, and this
     * same list instance is passed to the adapter.
     */
    ArrayList<NearestStore_model> product = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_store);
        // Created once here and read on the background thread for the latitude and longitude query
        // parameters.
        gpsTracker = new GPSTracker(this);
        neatstorelist=findViewById(R.id.neatstorelist);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        tvtitle=findViewById(R.id.tvtitle);
        data_not_found=findViewById(R.id.data_not_found);
        // Prefixing with an empty string turns a missing name extra into the text null instead of
        // passing null to setText.
        tvtitle.setText(""+getIntent().getStringExtra("name"));
        // The launching intent is expected to carry a status extra; only the text "0" selects the
        // nearby request, and any other value, for example "1", selects the category request.
        if(getIntent().getStringExtra("status").equalsIgnoreCase("0")){
            new getnearstore().execute();
        }else {
            new getcategorystore().execute();
        }
    }

    /**
     * The view argument is ignored; the call goes through the normal back navigation.
     */
    public void back(View view) {
        onBackPressed();
    }
    /**
     * Fetches stores near the current GPS position; showing the dialog here and closing it in
     * onPostExecute brackets the whole request on the UI thread.
     */
    private class getnearstore extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            product.clear();
            HttpClient httpclient = new DefaultHttpClient();
            // The coordinates travel as query parameters in the URL; the POST carries no body.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url)+"grocery_near_store.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude());
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Logs the response object and the coordinates that were sent, at error level
                // under fixed tags.
                Log.e("daatatatta",""+response.toString());
                Log.e("daatatatta12",""+gpsTracker.getLatitude());
                Log.e("daatatatta123",""+gpsTracker.getLongitude());
                // Only a 200 status is parsed; any other code leaves the adapter unset, so
                // onPostExecute shows the not-found image.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                    // The loop below reads keys "1" up to length minus one, so a response holding
                    // the status entry and three stores has length 4 and yields stores 1, 2 and 3,
                    // while a response holding only the status entry has length 1 and adds
                    // nothing.
                    final JSONObject jsonObject = new JSONObject(responseString);
                    // stores are keyed "1".."n" next to the status entry
                    for(int i=1;i<jsonObject.length();i++) {
                        NearestStore_model product_model = new NearestStore_model();
                        // Each numbered entry must exist and hold every field read below; a
                        // missing key throws JSONException, which abandons the remaining entries
                        // and skips the adapter.
                        JSONObject jo = jsonObject.getJSONObject("" + i);
                        product_model.setId(jo.getString("id"));
                        product_model.setName(jo.getString("name"));
                        product_model.setImages(jo.getString("images"));
                        product_model.setApprox_min(jo.getString("approx_min"));
                        product_model.setApprox_dist(jo.getString("approx_dist"));
                        product_model.setEmail(jo.getString("email"));
                        product_model.setAddress(jo.getString("address"));
                        product_model.setMinimum_amount(jo.getString("minimum_amount"));
                        product_model.setLatitude(jo.getString("latitude"));
                        product_model.setLongitude(jo.getString("longitude"));
                        product_model.setRating(jo.getString("rating"));
                        product_model.setTotal_review(jo.getString("total_review"));
                        product_model.setMo_no(jo.getString("mo_no"));
                        product_model.setPercent(jo.getString("percent"));
                        product_model.setCode(jo.getString("code"));
                        product_model.setCuisines_name(jo.getString("cuisines_name"));
                        product_model.setCompany_name(jo.getString("company_name"));
                        product.add(product_model);
                    }
                    // Posted to the UI thread because the list view and dialog may only be touched
                    // there; an empty list still gets an adapter, so a response with no stores
                    // leaves the not-found image hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nearestGroceryStore = new Nearest_GroceryStore_Adapter(AllStore.this,product);
                            neatstorelist.setAdapter(nearestGroceryStore);

                            dialog.dismiss();
                        }
                    });
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } catch (JSONException e) {
                // On a parse failure the raw body is returned and no list is set.
                e.printStackTrace();
                Log.e("eroorlog", e.getMessage());
            }

            // Runs after every caught outcome, releasing the connections of this per-call client.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            // This dismiss covers the error paths where the UI runnable never runs. Dismissing a
            // dialog that is already closed has no effect. With no list set, the not-found image
            // shows.
            dialog.dismiss();
            if (neatstorelist.getAdapter() == null) data_not_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as the nearby task, but the request adds the category id and the response's
     * success flag decides between showing the list and the not-found image.
     */
    private class getcategorystore extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            product.clear();
            HttpClient httpclient = new DefaultHttpClient();
            // The cat_id value is the id extra; if that extra is absent, concatenation sends the
            // text null.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url)+"grocery_category_storelist.php?lat="+gpsTracker.getLatitude()+"&lng="+gpsTracker.getLongitude()+"&cat_id="+getIntent().getStringExtra("id"));
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(r_entity);
                    final JSONObject jsonObject = new JSONObject(responseString);
                    // Read before the loop, so a response without a success key fails parsing
                    // before any store is added.
                    final String success = jsonObject.getString("success");
                    // stores are keyed "1".."n" next to the "success" entry
                    for(int i=1;i<jsonObject.length();i++) {
                        NearestStore_model product_model = new NearestStore_model();
                        JSONObject jo = jsonObject.getJSONObject("" + i);
                        product_model.setId(jo.getString("id"));
                        product_model.setName(jo.getString("name"));
                        product_model.setImages(jo.getString("images"));
                        product_model.setApprox_min(jo.getString("approx_min"));
                        product_model.setApprox_dist(jo.getString("approx_dist"));
                        product_model.setEmail(jo.getString("email"));
                        product_model.setAddress(jo.getString("address"));
                        product_model.setMinimum_amount(jo.getString("minimum_amount"));
                        product_model.setLatitude(jo.getString("latitude"));
                        product_model.setLongitude(jo.getString("longitude"));
                        product_model.setRating(jo.getString("rating"));
                        product_model.setTotal_review(jo.getString("total_review"));
                        product_model.setMo_no(jo.getString("mo_no"));
                        product_model.setPercent(jo.getString("percent"));
                        product_model.setCode(jo.getString("code"));
                        product_model.setCuisines_name(jo.getString("cuisines_name"));
                        product_model.setCompany_name(jo.getString("company_name"));
                        product.add(product_model);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stores are parsed whatever the flag says but shown only when success
                            // is exactly "1"; any other value, such as "0", reveals the not-found
                            // image instead.
                            if (success.equals("1")){
                                dialog.dismiss();
                                nearestGroceryStore = new Nearest_GroceryStore_Adapter(AllStore.this,product);
                                neatstorelist.setAdapter(nearestGroceryStore);
                            }else {
                                data_not_found.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }

                        }
                    });
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("eroorlog", e.getMessage());
            }

            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            dialog.dismiss();
            // The runnable may already have dismissed the dialog and revealed the image; repeating
            // either step here changes nothing.
            if (neatstorelist.getAdapter() == null) data_not_found.setVisibility(View.VISIBLE);
        }
    }

}

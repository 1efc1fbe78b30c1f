/*
 * Lists the signed-in user's saved addresses and lets a row delete one. onCreate wires the views
 * and starts getaddress, a background POST to user_address_list.php with the "id" stored in
 * default preferences. Its onPostExecute swaps the address field for the parsed list and rebuilds
 * the adapter. Del sends the delete request through Retrofit, and only on a 200 reply whose
 * success is "1" starts a fresh getaddress so the list matches the server. The one ProgressDialog
 * is shared by both paths: shown before each request and dismissed when it ends.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Adapter_Address;
import com.dravonix.com.Model.Address_model;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;
import com.dravonix.com.Util.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in user's saved addresses. A row's delete icon calls Del; "select" in a row opens
 * ShippingDetails (see Adapter_Address).
 */
public class AllAddress extends AppCompatActivity {
    ListView lvAddress;
    TextView txt_no_address;
    ProgressDialog dialog;
    SharedPreferences sp;
    Utils utils;
    /**
     * Replaced wholesale by each finished load, never appended to, so a reload after a delete
     * shows only what the server returned.
     */
    ArrayList<Address_model> address = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_address);
        // The user id under "id" is written at sign-in by Login.signIn; when it is absent an empty
        // string is sent instead.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        utils = new Utils(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        lvAddress = (ListView) findViewById(R.id.lvAddress);
        txt_no_address = (TextView) findViewById(R.id.txt_no_address);
        new getaddress().execute();
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Deletes the saved address with this id, then reloads the list.
     */
    public void Del(String id) {
        dialog.show();
        // A new Retrofit client is built for each call against the Base_Url string resource; Gson
        // maps the JSON reply into Login_Model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        // The first argument is the signed-in user id, the second the id of the address to remove.
        Call<Login_Model> call = api.getdeleteAddress(sp.getString("id", ""), id);

        call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                dialog.dismiss();
                // A failed call or a success other than "1" only dismisses the dialog; the shown
                // list is left as it was.
                if (response.code() == 200 && response.body().getSuccess().equals("1")) {
                    Toast.makeText(AllAddress.this, "Address deleted", Toast.LENGTH_SHORT).show();
                    // A new task object is needed for each reload because an AsyncTask instance
                    // can be executed only once.
                    new getaddress().execute();
                }
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the user's addresses, keyed "1".."n" next to "success".
     */
    private class getaddress extends AsyncTask<Void, Integer, String> {
        /**
         * Filled on the background thread and handed to the activity only in onPostExecute, so the
         * shown list is changed only on the main thread.
         */
        ArrayList<Address_model> list = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            // The user id travels in the query string of a POST with no body.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "user_address_list.php?user_id=" + sp.getString("id", ""));
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Any other status code leaves the list empty and returns null.
                if (response.getStatusLine().getStatusCode() == 200) {
                    responseString = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getString("success").equals("1")) {
                        // Entries sit under "1".."n" beside "success", so length() - 1 entries are
                        // read: a reply with success plus keys "1" and "2" has length 3, giving i
                        // = 1 and 2.
                        for (int i = 1; i < jsonObject.length(); i++) {
                            JSONObject jo = jsonObject.getJSONObject("" + i);
                            Address_model model = new Address_model();
                            model.setId(jo.getString("id"));
                            model.setAddress_type(jo.getString("address_type"));
                            model.setOthers(jo.getString("others"));
                            model.setComplete_address(jo.getString("complete_address"));
                            model.setGps_address(jo.getString("gps_address"));
                            list.add(model);
                        }
                    }
                }
            } catch (IOException e) {
                // A network failure returns the exception text instead of the body; the list stays
                // empty either way.
                responseString = e.toString();
            } catch (JSONException e) {
                // A missing key or malformed entry ends parsing; rows read before it are kept and
                // shown.
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            dialog.dismiss();
            address = list;
            lvAddress.setAdapter(new Adapter_Address(AllAddress.this, address));
            // The third argument is true only when at least one address was loaded.
            utils.showList(lvAddress, txt_no_address, address.size() > 0);
        }
    }
}

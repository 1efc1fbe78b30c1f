/*
 * Lists the users that the current user has referred. onCreate starts a getReferList task. Its
 * background step POSTs to user_refer_list.php with the stored user id in the query, parses the
 * JSON reply into the shared product list and hands that list to a Refer_list_Adapter on the UI
 * thread. onPostExecute closes the dialog and shows the not-found image when no adapter was set.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Refer_list_Adapter;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.R;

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

public class ReferList extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * Filled on the background thread and then passed to the adapter, which receives this same
     * list object.
     */
    ArrayList<Login_Model> product = new ArrayList<>();
    Refer_list_Adapter refer_list_adapter;
    ListView referlist;
    TextView tvtitle;
    ImageView data_not_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_list);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        tvtitle = (TextView) findViewById(R.id.tvtitle);
        referlist = (ListView) findViewById(R.id.referlist);
        data_not_found = (ImageView) findViewById(R.id.data_not_found);

        new getReferList().execute();
    }

    public void back(View view) {
        onBackPressed();
    }

    private class getReferList extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        /**
         * Returns the raw body, an HTTP error message or an exception string; the caller uses the
         * result only to close the dialog.
         */
        private String uploadFile() {
            // Cleared first so that a new run does not add to an earlier list.
            product.clear();
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            // The user id goes in the query string, and the POST is sent with no body.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "user_refer_list.php?user_id=" + sp.getString("id", ""));

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);

                    JSONObject json = new JSONObject(responseString);
                    final String success = json.getString("success");

                    // Entries sit under the keys "1", "2" and so on beside "success", so the loop
                    // stops at length minus one. For example, success plus three entries gives
                    // length 4, and keys 1 to 3 are read. A missing key throws JSONException and
                    // ends the parsing.
                    for (int i = 1; i < json.length(); i++) {
                        Login_Model p = new Login_Model();
                        JSONObject result = json.getJSONObject(i + "");
                        p.setId(result.getString("id"));
                        p.setName(result.getString("name"));
                        p.setProfile_pic(result.getString("profile_pic"));
                        p.setContact(result.getString("contact"));

                        product.add(p);
                    }

                    // Views can only be changed on the UI thread, so the adapter is set from a
                    // posted Runnable, and only when success is "1".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success.equals("1")) {
                                refer_list_adapter = new Refer_list_Adapter(ReferList.this, product);
                                referlist.setAdapter(refer_list_adapter);
                                dialog.dismiss();
                            } else {
                                data_not_found.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        }
                    });

                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("eroorlog", e.getMessage());

            }

            // Every catch falls through to this line, so the client's connections are shut down on
            // each path.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // An error or a broken reply sets no list: the not-found view shows.
            if (referlist.getAdapter() == null) data_not_found.setVisibility(View.VISIBLE);

        }
    }


}

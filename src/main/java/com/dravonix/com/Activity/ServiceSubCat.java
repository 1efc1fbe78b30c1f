/*
 * Lists the subcategories of one service category, whose title and id arrive as Intent extras.
 * onCreate shows the name extra as the title and starts getservicesubcat. That task requests the
 * subcategories for main_cat_id and parses each numbered entry into alcat_cat. It then sets an
 * adapter on the UI thread if the reply's success is "1". The progress dialog is shown before the
 * request and is closed in the UI callback, in onPostExecute and in onDestroy.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Adapter_Service_SubCategory;
import com.dravonix.com.Model.Category_model;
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

public class ServiceSubCat extends AppCompatActivity {
    TextView tvtitle;
    /**
     * Shared between the background parse and the adapter, which receives this same list.
     */
    ArrayList<Category_model> alcat_cat = new ArrayList<Category_model>();
    ProgressDialog dialog;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_sub_cat);

        list = findViewById(R.id.list);
        dialog = new ProgressDialog(ServiceSubCat.this);
        dialog.setMessage("Loading...");
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        // Prefixing an empty string shows a missing extra as the text "null".
        tvtitle.setText("" + getIntent().getStringExtra("name"));

        new ServiceSubCat.getservicesubcat().execute();
    }

    private class getservicesubcat extends AsyncTask<Void, Integer, String> {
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

            // Cleared first so a repeated load does not append to earlier entries.
            alcat_cat.clear();
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "service_sub_category.php?main_catid=" + getIntent().getStringExtra("main_cat_id"));

            try {

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    Log.e("response11", "" + response.toString());
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    // Parsing sits in the outer try, so a JSONException here still returns the raw
                    // body that was already stored in responseString.
                    JSONObject json = new JSONObject(responseString);
                    final String success = json.getString("success");
                    // Reads the numbered keys "1" through length-1, one fewer than the key count
                    // because success is also a key: success, "1" and "2" give length 3 and two
                    // entries. Since success is read first, a reply without it throws before any
                    // entry is parsed.
                    for (int x = 1; x < json.length(); x++) {
                        Category_model categoryModel = new Category_model();
                        JSONObject jo = json.getJSONObject("" + x);
                        categoryModel.setId(jo.getString("id"));
                        categoryModel.setSubcategory(jo.getString("subcategory"));
                        categoryModel.setImage(jo.getString("image"));
                        alcat_cat.add(categoryModel);
                        Log.e("datatat", "" + alcat_cat.size());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entries are parsed either way; success decides only whether they are
                            // shown, and the dialog closes in both cases.
                            if (success.equals("1")) {
                                Log.e("dtaa", "" + alcat_cat);
                                list.setAdapter(new Adapter_Service_SubCategory(ServiceSubCat.this, alcat_cat));
                            }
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
                e.printStackTrace();
                Log.e("eroorlog", e.getMessage());
            }
            // Reached after success and after every caught error.
            httpclient.getConnectionManager().shutdown();

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog on paths that skip the UI callback, such as a non-200 reply or a
            // parse error.
            dialog.dismiss();
        }
    }

    /** Closes the dialog with the screen, so a load that ends later finds it closed already. */
    @Override
    protected void onDestroy() {
        dialog.dismiss();
        super.onDestroy();
    }

    public void back(View v) {
        onBackPressed();
    }
}

/*
 * Shows one service provider's header from the launching Intent's extras and loads that provider's
 * services grouped under headings. onCreate fills the texts and both images from the extras, makes
 * the contact text open a tel: URI, then runs getServiceList. Its background step requests the
 * list for the vender_id extra. For each numbered group it inflates a section with a heading and a
 * list, and it adds that section to ll on the UI thread. The progress dialog is dismissed at
 * several points during parsing and again in onPostExecute, so it closes whichever path the load
 * takes.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Adapter_Service;
import com.dravonix.com.Model.Service_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ExpandableHeightListView;
import com.dravonix.com.Util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class ServiceManDetails extends AppCompatActivity {
    ImageView coverPhoto;
    Adapter_Service adapTop;
    CircleImageView profileImg;
    ProgressDialog dialog;
    TextView txt_store_name,txt_location,txt_review,txt_contact;
    /**
     * Container for the inflated group sections, which are appended in the order the groups are
     * read.
     */
    LinearLayout ll;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_man_details);
        coverPhoto = (ImageView) findViewById(R.id.coverPhoto);
        profileImg = findViewById(R.id.profileImg);
        txt_store_name = findViewById(R.id.txt_store_name);
        txt_location = findViewById(R.id.txt_location);
        txt_review = findViewById(R.id.txt_review);
        txt_contact = findViewById(R.id.txt_contact);
        ll = (LinearLayout) findViewById(R.id.llMainId);
        // Prefixing an empty string turns a missing extra into the text "null" instead of passing
        // null to setText.
        txt_store_name.setText(""+getIntent().getStringExtra("name"));
        // The dist extra is shown as kilometres, so "2.5" becomes "Location 2.5 KM".
        txt_location.setText("Location "+getIntent().getStringExtra("dist")+" KM");
        txt_review.setText(""+getIntent().getStringExtra("review"));
        txt_contact.setText(""+getIntent().getStringExtra("contact"));
        // The same image URL feeds both the cover and the round profile view, with the logo shown
        // while loading and on failure.
        Picasso.with(ServiceManDetails.this).load(getIntent().getStringExtra("image")).placeholder(getResources().getDrawable(R.drawable.logo))
                .error(getResources().getDrawable(R.drawable.logo)).into(coverPhoto);
        Picasso.with(ServiceManDetails.this).load(getIntent().getStringExtra("image")).placeholder(getResources().getDrawable(R.drawable.logo))
                .error(getResources().getDrawable(R.drawable.logo)).into(profileImg);

        txt_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call = new Intent(Intent.ACTION_VIEW);
                // The number is read from the extra at click time and opened with ACTION_VIEW on a
                // tel: URI.
                call.setData(Uri.parse("tel:" + getIntent().getStringExtra("contact")));
                startActivity(call);
            }
        });
        // Must exist before execute, because onPreExecute shows it.
        dialog = new ProgressDialog(ServiceManDetails.this);
        dialog.setMessage("Loading...");
        new ServiceManDetails.getServiceList().execute();
    }
    /**
     * Inflating the sections and building their adapters both happen on the background thread;
     * only adding each section to ll is posted to the UI thread.
     */
    private class getServiceList extends AsyncTask<Void, Integer, String> {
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

            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            // Only the vender_id extra is sent, as the expert_id parameter.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "serivce_man_serivce_list.php?&expert_id="+ getIntent().getStringExtra("vender_id"));
            try {

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                    try {

                        JSONObject json = new JSONObject(responseString);

                        String success = json.getString("success");
                        // Only a success value of "1", in any letter case, gets parsed; otherwise
                        // the body is returned and the dialog closes in onPostExecute.
                        if (success.equalsIgnoreCase("1")) {
                            dialog.dismiss();
                            if (json.has("all_top")) {
                                JSONObject js = json.getJSONObject("all_top");
                                // Unlike the inner loop, this one runs from 1 through length
                                // inclusive, so every key of all_top is read as a numbered group:
                                // a length of 3 reads "1", "2" and "3".
                                for (int m = 1; m < js.length() + 1; m++) {

                                    JSONObject JsonTop = js.getJSONObject("" + m);

                                    Log.e("arrayname", "" + JsonTop.getString("name") + " : " + m);

                                    // A new list and a new view are made for each group, so each
                                    // section's adapter holds only that group's services.
                                    final ArrayList<Service_Model> topCatList = new ArrayList<>();

                                    // Inflated with no parent, so the section takes ll's default
                                    // layout parameters when it is added.
                                    final View dynamicView = LayoutInflater.from(ServiceManDetails.this).inflate(R.layout.dynamic_view_service, null);

                                    final ExpandableHeightListView listTop = (ExpandableHeightListView) dynamicView.findViewById(R.id.neatservicemanlist);
                                    JSONObject jsonobject = JsonTop.getJSONObject("service_data");
                                    final TextView tebTopCatNameId = (TextView) dynamicView.findViewById(R.id.tebTopCatNameId);
                                    tebTopCatNameId.setText(JsonTop.getString("name"));
                                    // A group whose service_data does not report success adds no
                                    // section at all.
                                    if (jsonobject.getString("success").equalsIgnoreCase("1")) {

                                        // Reads the keys "1" through length-1, leaving one key,
                                        // the success flag, unread: service_data with success, "1"
                                        // and "2" has length 3 and gives two services.
                                        for (int j = 1; j < jsonobject.length(); j++) {
                                            JSONObject jo = jsonobject.getJSONObject("" + j);

                                            Service_Model model = new Service_Model();
                                            model.setId(jo.getString("id"));
                                            model.setService_id(jo.getString("service_id"));
                                            model.setCat_id(jo.getString("cat_id"));
                                            model.setService_name(jo.getString("service_name"));
                                            model.setNotes(jo.getString("notes"));
                                            topCatList.add(model);
                                        }
                                        Log.e("datatat", "" + topCatList.size());
                                        // Each adapter also receives the vender_id extra; adapTop
                                        // ends up holding only the last group's adapter.
                                        adapTop = new Adapter_Service(ServiceManDetails.this, topCatList,getIntent().getStringExtra("vender_id"));
                                        listTop.setAdapter(adapTop);
                                        listTop.setExpanded(true);
                                        // The list is filled before this point, and only the
                                        // attach is posted to the main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ll.addView(dynamicView);
                                            }
                                        });
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }
                            dialog.dismiss();
                        }

                    } catch (JSONException e) {
                        // A parse error stops the remaining groups, but sections already posted
                        // stay on screen.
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

            // Reached after success and after every caught error, so each load's client is closed.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Covers the paths that never reached a dismiss during parsing, such as a non-200
            // reply or a failed request.
            dialog.dismiss();
        }
    }
}

/*
 * Fetches the service orders with status 1 for the user whose id is saved under "id", and lists
 * them. onCreateView inflates the layout and starts GetCompletedServiceList. That AsyncTask shows
 * the progress dialog, then posts to service_order_list.php on a background thread and parses
 * numbered JSON objects into Service_Model entries in al1. The adapter is bound inside a Runnable
 * posted to lvOrder, so the view changes happen on the UI thread. onPostExecute dismisses the
 * dialog and falls back to data_found when no adapter was set.
 */
package com.dravonix.com.Fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravonix.com.Adapter.Adapter_ServicePlaceOrder;
import com.dravonix.com.Model.Service_Model;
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

public class CompletedService extends Fragment {

    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView lvOrder;
    TextView data_found;
    ProgressDialog dialog;

    /**
     * The background parse fills this list and the adapter shows it on the UI thread. It is
     * cleared, never replaced, so every run reuses the same list object.
     */
    ArrayList<Service_Model> al1=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_service, container, false);
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed=sp.edit();
        lvOrder=(ListView)view.findViewById(R.id.lvOrder);
        data_found=(TextView)view.findViewById(R.id.data_found);
        new GetCompletedServiceList().execute();

        return view;
    }


    /**
     * An AsyncTask instance runs only once, so onCreateView creates a new one each time the view
     * is built.
     */
    private class GetCompletedServiceList extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts. onPostExecute dismisses it on
            // every path, and the posted Runnable also dismisses it when parsing finishes.
            dialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }
        @SuppressWarnings("deprecation")
        private String uploadFile()  {
            // Emptied first so that a second run does not add to the entries left by the first.
            al1.clear();
            String responseString = null;
            // The user id and status=1 go in the query string, and the POST has no body. The
            // Base_Url string is read through the list view's context.
            String page_url=lvOrder.getContext().getString(R.string.Base_Url)+"service_order_list.php?user_id="+sp.getString("id","")+"&status=1";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(page_url);
            try {
                HttpResponse response1 = httpclient.execute(httppost);
                HttpEntity r_entity = response1.getEntity();
                int statusCode = response1.getStatusLine().getStatusCode();
                // Only a 200 response is parsed. Other codes return a message that onPostExecute
                // ignores apart from dismissing the dialog and showing data_found.
                if (statusCode == 200) {
                    Log.e("response11",""+response1.toString());
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject json = new JSONObject(responseString);
                    final String success=json.getString("success");
                    // Here json.length() includes the "success" key, so the loop reads length
                    // minus one numbered entries. With success plus three services, length is 4, i
                    // runs from 0 to 2, and j asks for "1", "2" and "3". This loop runs before
                    // success is checked, so a failure reply with one extra key asks for "1" and
                    // ends in the JSONException handler.
                    for (int i=0;i<json.length()-1;i++){
                        int j=i+1;
                        JSONObject jsonobj = json.getJSONObject(""+j);
                        Service_Model model=new Service_Model();
                        model.setId(jsonobj.getString("id"));
                        model.setCat_name(jsonobj.getString("cat_name"));
                        model.setService_name(jsonobj.getString("service_name"));
                        model.setService_note(jsonobj.getString("service_note"));
                        model.setOrder_id(jsonobj.getString("order_id"));
                        model.setStatus(jsonobj.getString("status"));
                        model.setCancel_reason(jsonobj.getString("cancel_reason"));
                        model.setOrder_date(jsonobj.getString("order_date"));
                        model.setCompleted_otp(jsonobj.getString("completed_otp"));
                        model.setVender_name(jsonobj.getString("vender_name"));
                        model.setVender_email(jsonobj.getString("vender_email"));
                        model.setVender_mo_no(jsonobj.getString("vender_mo_no"));
                        model.setVender_company_logo(jsonobj.getString("vender_company_logo"));
                        model.setVender_lat(jsonobj.getString("vender_lat"));
                        model.setVender_lng(jsonobj.getString("vender_lng"));
                        model.setVender_address(jsonobj.getString("vender_address"));
                        al1.add(model);
                    }
                    // Posting to the list view moves the adapter and visibility changes onto the
                    // UI thread. success is final so that the Runnable can read it.
                    lvOrder.post(new Runnable() {
                        @Override
                        public void run() {
                            // An exact, case-sensitive match on "1". Any other value hides the
                            // list and shows data_found instead.
                            if (success.equals("1")) {
                                Log.e("dtaa2134",""+al1.size());
                                lvOrder.setAdapter(new  Adapter_ServicePlaceOrder(CompletedService.this,al1));
                                lvOrder.setVisibility(View.VISIBLE);
                                data_found.setVisibility(View.GONE);
                            } else {
                                lvOrder.setVisibility(View.GONE);
                                data_found.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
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
                // A body that is not JSON, or that lacks a field, ends here. responseString still
                // holds the raw body, and no Runnable is posted.
                e.printStackTrace();
                Log.e("eroorlog",e.getMessage());
            }
            // Runs after the success path and after each caught exception, shutting down the
            // client's connection manager.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        /**
         * If the posted Runnable has not run yet, the adapter is still null at this point, so
         * data_found appears until the Runnable hides it.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // No list set by the reply (an error or a broken body) shows the empty-state text.
            if (lvOrder.getAdapter() == null) data_found.setVisibility(View.VISIBLE);
        }
    }

}

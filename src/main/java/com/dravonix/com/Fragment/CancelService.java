/*
 * Lists the signed-in user's service orders fetched with status 2 from service_order_list.php.
 * onCreateView starts GetCancleServiceList. Its background step posts the request, parses each
 * numbered entry into a Service_Model in the shared al1 list, then posts a UI-thread runnable.
 * That runnable either binds Adapter_ServicePlaceOrder or shows data_found, depending on the
 * success flag. onPostExecute then dismisses the progress dialog and covers the case where no
 * runnable was posted.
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

public class CancelService extends Fragment {


    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ListView lvOrder;
    ProgressDialog dialog;
    TextView data_found;
    /**
     * Filled by the background parse and handed to the adapter on the UI thread. It is cleared at
     * the start of every request.
     */
    ArrayList<Service_Model> al1 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view =  inflater.inflate(R.layout.fragment_new_service, container, false);

        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ed  = sp.edit();

        lvOrder = view.findViewById(R.id.lvOrder);
        data_found = view.findViewById(R.id.data_found);
        // The task shows the progress dialog in onPreExecute, so dialog must be built before this
        // call.
        new GetCancleServiceList().execute();

        return view;
    }


    private class GetCancleServiceList extends AsyncTask<Void,Integer,String> {

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected String doInBackground(Void... params) {
            // Runs off the UI thread. The returned string reaches onPostExecute, which does not
            // read it.
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;
            al1.clear();
            HttpClient httpclient = new DefaultHttpClient();
            // The address is the Base_Url string resource plus the script name, with user_id and
            // status=2 passed as query parameters on a POST without a body. The context comes from
            // lvOrder because the task has none of its own.
            HttpPost httppost = new HttpPost(lvOrder.getContext().getString(R.string.Base_Url)+"service_order_list.php?user_id="+sp.getString("id","")+"&status=2");

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 reply is parsed. Any other status stores an error message and posts
                // nothing, so no adapter gets set.
                if (statusCode == 200) {
                    Log.e("response11",response.toString());
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject order = new JSONObject(responseString);
                    // Read before the loop but checked only later, inside the UI-thread runnable.
                    final String success = order.getString("success");
                    // Entries sit under keys "1" onward beside success, so i runs to length minus
                    // two and reads key i+1. For example, success plus two entries gives length 3,
                    // and the loop reads keys 1 and 2. A reply holding only success runs zero
                    // times.
                    for(int i=0;i<order.length()-1;i++)
                    {
                        JSONObject jsonObject = order.getJSONObject(""+(i+1));
                        Service_Model o = new Service_Model();
                        o.setId(jsonObject.getString("id"));
                        o.setCat_name(jsonObject.getString("cat_name"));
                        o.setService_name(jsonObject.getString("service_name"));
                        o.setService_note(jsonObject.getString("service_note"));
                        o.setOrder_id(jsonObject.getString("order_id"));
                        o.setStatus(jsonObject.getString("status"));
                        o.setCancel_reason(jsonObject.getString("cancel_reason"));
                        o.setOrder_date(jsonObject.getString("order_date"));
                        o.setCompleted_otp(jsonObject.getString("completed_otp"));
                        o.setVender_name(jsonObject.getString("vender_name"));
                        o.setVender_email(jsonObject.getString("vender_email"));
                        o.setVender_mo_no(jsonObject.getString("vender_mo_no"));
                        o.setVender_company_logo(jsonObject.getString("vender_company_logo"));
                        o.setVender_lat(jsonObject.getString("vender_lat"));
                        o.setVender_lng(jsonObject.getString("vender_lng"));

                        o.setVender_address(jsonObject.getString("vender_address"));
                        al1.add(o);
                    }

                    // Views may only be changed on the UI thread, so binding is posted to lvOrder
                    // instead of done in the background.
                    lvOrder.post(new Runnable() {
                        public void run() {
                            if (success.equals("1")) {
                                Log.e("dtaa2134",""+al1.size());
                                lvOrder.setAdapter(new Adapter_ServicePlaceOrder(CancelService.this, al1));
                                lvOrder.setVisibility(View.VISIBLE);
                                data_found.setVisibility(View.GONE);
                            }
                            else
                            {
                                lvOrder.setVisibility(View.GONE);
                                data_found.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    });

                } else {
                    responseString = "Error occurred! Http Status Code: "+ statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("eroorlog",e.getMessage());
            }
            // Reached after any of the caught exceptions too, closing the connections of this
            // per-request client.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // No list set by the reply (an error or a broken body) shows the empty-state text.
            if (lvOrder.getAdapter() == null) data_found.setVisibility(View.VISIBLE);
        }

    }

}

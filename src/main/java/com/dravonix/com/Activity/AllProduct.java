/*
 * Shows the products of one store's main category in a two-column grid and keeps a checkout footer
 * in step with the cart. onCreate reads the store and category from the launching intent and
 * starts getproduct. That task fetches the product list off the main thread, restores each
 * product's cart quantity from the checked-item store reached through utils.con, and hands the
 * list to Adapter_CatProduct on the UI thread. plus_minusQty is the entry point for a quantity
 * change on one item: it updates that store and redraws the footer through manageCheckoutFooter.
 * The footer's checkout button opens ReviewOrder only once the subtotal reaches the store's
 * minimum order amount.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravonix.com.Adapter.Adapter_CatProduct;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProduct extends AppCompatActivity {
    String stoteid;
    /**
     * The store's contact details, copied both to default preferences and to the ReviewOrder
     * intent; catid is sent to the server as main_cat_id.
     */
    String name,email,mobile,address,catid;
    /**
     * Products from the current request; cleared at the start of each fetch and handed as-is to
     * the adapter.
     */
    ArrayList<M_Product> alcat_cat = new ArrayList<>();
    Adapter_CatProduct adapTop;
    RecyclerView rvTopProductId;
    ProgressDialog dialog;
    LinearLayout llCheckout;
    TextView tvtitle;
    /**
     * Cart subtotal from the last manageCheckoutFooter call that found a non-empty cart; compared
     * against minimum_amount at checkout.
     */
    double total;
    /**
     * Stays 0.0 when the intent carries no parseable minimum_amount, so any non-negative total
     * passes the checkout check.
     */
    double minimum_amount;
    String totalmrp;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_product);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        rvTopProductId = (RecyclerView) findViewById(R.id.rvTopProductId);
        llCheckout = (LinearLayout) findViewById(R.id.llCheck);
        dialog=new ProgressDialog(AllProduct.this);
        dialog.setMessage("Loading...");
        tvtitle=(TextView)findViewById(R.id.tvtitle);
        utils = new Utils(AllProduct.this);
        tvtitle.setText(""+getIntent().getStringExtra("name"));
        stoteid = getIntent().getStringExtra("storeid");
        catid = getIntent().getStringExtra("catid");
        name = getIntent().getStringExtra("store_name");
        email = getIntent().getStringExtra("store_email");
        mobile = getIntent().getStringExtra("store_mobile");
        address = getIntent().getStringExtra("store_address");
        // A missing extra makes requireNonNull throw and a non-numeric one makes parseDouble
        // throw; both are swallowed, leaving minimum_amount at 0.0.
        try {
            minimum_amount = Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("minimum_amount")));
        }catch (Exception e){

        }

        // The fetch starts only after every field above is set, because the task reads stoteid,
        // catid, utils and the dialog.
        new getproduct().execute();
    }
    public void back(View view) {
        onBackPressed();
    }
    /**
     * A quantity of zero removes the item from the checked-item store, and any other quantity goes
     * to addRemoveProduct. The footer is redrawn before the store details are saved, so these keys
     * are written again even when the cart has just become empty and the footer removed them.
     */
    public void plus_minusQty(M_Product item) {
        if(item.getQty() == 0){
            utils.con.uncheckItem(item.getId());
        }else {
            utils.con.addRemoveProduct(item);
        }
        manageCheckoutFooter();
        ed.putString("store_name",name);
        ed. putString("email",email);
        ed.putString("mobile",mobile);
        ed.putString("address",address);
        ed.commit();
    }
    /**
     * Rebuilds the footer from the checked-item store. When the cart is empty, the footer is
     * hidden and the saved store keys are removed; otherwise it shows the item count and subtotal.
     * Any exception, such as a selling price that is not a number, is swallowed and leaves the
     * footer as set so far.
     */
    public void manageCheckoutFooter() {

        try {
            ArrayList<M_Product> items = utils.con.getCheckedItem();
            LinearLayout llCheckout = (LinearLayout) findViewById(R.id.llCheck);
            TextView tvItemCount = (TextView) findViewById(R.id.tvTotalItemId);
            TextView tvSubtotal = (TextView) findViewById(R.id.tvTotalPriceId);
            llCheckout.setVisibility(View.GONE);

            if(items.size() <= 0){
                sp.edit().remove("store_name").commit();
                sp.edit().remove("email").commit();
                sp.edit().remove("mobile").commit();
                sp.edit().remove("address").commit();
            }else {
                llCheckout.setVisibility(View.VISIBLE);
                tvItemCount.setText(items.size()+" Items");

                // The subtotal is the sum of quantity times selling price; for example, 2 × 45.5
                // plus 1 × 10 gives 101.0.
                double subtotal = 0;
                for (int i = 0; i < items.size(); i++) {
                    int quantity = items.get(i).getQty();
                    double amount = Double.parseDouble(items.get(i).getSelling_price());
                    subtotal+= quantity*amount;
                }
                // The label keeps at most two fraction digits, while total keeps the unrounded
                // subtotal for the minimum check.
                DecimalFormat df = new DecimalFormat(".##");
                totalmrp = df.format(subtotal);
                tvSubtotal.setText("\u20B9 "+totalmrp);
                total = subtotal;
            }
            // The listener is replaced on every call, so a click reads the current total and store
            // fields.
            findViewById(R.id.tvCheckout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison is strict, so a total exactly equal to the minimum is allowed
                    // through.
                    if(minimum_amount > total){
                        Toast.makeText(AllProduct.this, "Sorry, minimum order amount is "+minimum_amount, Toast.LENGTH_LONG).show();
                    }else {
                        Intent intent = new Intent(AllProduct.this, ReviewOrder.class);
                        intent.putExtra("name",name);
                        intent.putExtra("email",email);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("address",address);
                        // CLEAR_TOP closes any activities above an existing ReviewOrder in the
                        // task instead of stacking another copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        ed.putString("store_name",name);
                        ed. putString("email",email);
                        ed.putString("mobile",mobile);
                        ed.putString("address",address);
                        ed.commit();
                    }

                }
            });

        }catch (Exception e){

        }

    }

    /**
     * Loads the category's products on a background thread. The dialog is shown first and is
     * dismissed both in the UI runnable and in onPostExecute.
     */
    private class getproduct extends AsyncTask<Void, Integer, String> {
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
            // The list is cleared here, on the background thread, before the request, so a repeat
            // fetch does not append duplicates.
            alcat_cat.clear();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url)+"store_maincat_product.php?store_id="+stoteid+"&main_cat_id="+catid);
            Log.e("nearest","http://shop.example/AndroidClass/store_maincat_product.php?store_id="+stoteid+"&main_cat_id="+catid);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    Log.e("response11",""+response.toString());
                    responseString = EntityUtils.toString(r_entity);
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("success");
                    if (status.equalsIgnoreCase("1")){
                        // Products sit under the keys "1", "2", ... next to "success", so length()
                        // counts one extra key. For example, an object with success and three
                        // products has length 4, and i runs from 1 to 3.
                        for (int i = 1; i < jsonObject.length(); i++) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("" + i);
                            M_Product pc = new M_Product();
                            pc.setId(jsonObject1.getString("id"));
                            pc.setStore_id(jsonObject1.getString("store_id"));
                            pc.setCat_id(jsonObject1.getString("main_cat_id"));
                            pc.setName(jsonObject1.getString("name"));
                            pc.setIs_vag(jsonObject1.getString("is_vag"));
                            pc.setStatus(jsonObject1.getString("status"));
                            pc.setStock(jsonObject1.getString("outofstock/instock"));
                            pc.setMrp(jsonObject1.getString("mrp"));
                            pc.setSelling_price(jsonObject1.getString("selling_price"));
                            // minimum_amount comes from the intent, not the response, so every
                            // product carries the same store value.
                            pc.setMinimum_amount(getIntent().getStringExtra("minimum_amount"));
                            pc.setDiscount(jsonObject1.getString("discount"));
                            pc.setDescription(jsonObject1.getString("description"));
                            pc.setImage(jsonObject1.getString("image"));
                            // A product already in the checked-item store keeps its saved
                            // quantity; all others start at 0.
                            M_Product record = utils.con.getCheckedItem(pc.getId());
                            int qt=0;
                            if(record != null){
                                qt = record.getQty();
                            }
                            pc.setQty(qt);
                            alcat_cat.add(pc);
                            Log.e("datatat",""+alcat_cat.size());
                        }
                        // Views may only be touched on the main thread, so the adapter is built
                        // and attached inside runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("datatat", "" + alcat_cat.size());
                                adapTop = new Adapter_CatProduct(AllProduct.this, alcat_cat);
                                RecyclerView.LayoutManager mLayoutManager1 = new GridLayoutManager(getApplicationContext(), 2);
                                rvTopProductId.setLayoutManager(mLayoutManager1);
                                rvTopProductId.setItemAnimator(new DefaultItemAnimator());
                                new DividerItemDecoration(AllProduct.this, DividerItemDecoration.HORIZONTAL);
                                rvTopProductId.setAdapter(adapTop);
                                dialog.dismiss();
                                ArrayList<M_Product> items = utils.con.getCheckedItem();
                                LinearLayout llCheckout = (LinearLayout) findViewById(R.id.llCheck);
                                // The footer is shown and filled only when the cart already holds
                                // items, for example when a saved cart exists for this screen.
                                if(items.size() > 0) {
                                    llCheckout.setVisibility(View.VISIBLE);
                                    manageCheckoutFooter();
                                }else{
                                    llCheckout.setVisibility(View.GONE);
                                }
                            }
                        });

                    }

                } else {
                    // A non-200 response produces no list, and the dialog is then closed only by
                    // onPostExecute.
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }catch (JSONException e) {
                // A parse error or a missing key stops the loop before the UI runnable is posted,
                // so nothing is shown.
                e.printStackTrace();
                Log.e("eroorlog",e.getMessage());
            }
            // The connection manager is shut down on every path, including after a caught
            // exception.
            httpclient.getConnectionManager().shutdown();
            return responseString;
        }

        /**
         * The returned string is not read here; this step only closes the dialog, which covers the
         * paths that never reach the UI runnable.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }
    }
}

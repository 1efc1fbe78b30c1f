/*
 * Shows one store's header (name, distance, review, contact, image) from the launching intent,
 * then posts the store id through helper_task and builds one horizontal product row per category
 * from the JSON reply. Every parsed product model is kept in shown and every row adapter in rows,
 * so onRestart can reload quantities from the cart in utils.con and redraw them. Quantity changes
 * passed to plus_minusQty update that cart. manageCheckoutFooter then recomputes the item count
 * and total, and lets checkout open ReviewOrder only when the total reaches minimum_amount. Store
 * contact details go into default shared preferences while the cart has items and are removed when
 * it empties.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravonix.com.Adapter.Adapter_TopProduct;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.GPSTracker;
import com.dravonix.com.Util.Utils;
import com.dravonix.com.Util.helper_task;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetails extends AppCompatActivity
{
    TextView txt_contact,txt_store_name,txt_location, txt_review;
    ImageView coverPhoto;
    LinearLayout ll,llCheckout,track_map;
    CircleImageView profileImg;
    Adapter_TopProduct adapTop;
    TextView nodata;
    Utils utils;
    /**
     * Route destination for the map button, kept as the raw string extras from the intent.
     */
    String des_latitude, des_longitude;
    GPSTracker gpsTracker;
    /**
     * total is the cart sum last computed by manageCheckoutFooter and is compared with
     * minimum_amount when checkout is tapped; minimum_amount is parsed once in onCreate.
     */
    double total,minimum_amount;
    String name,email,mobile,address,totalmrp;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    ProgressDialog dialog;
    /**
     * Every product model parsed from the reply, across all categories; onRestart walks it to
     * reload cart quantities.
     */
    ArrayList<M_Product> shown = new ArrayList<>();
    /**
     * One adapter per category row, notified in onRestart after the quantities change.
     */
    ArrayList<Adapter_TopProduct> rows = new ArrayList<>();

     /**
      * Receives the store reply and turns each category into one inflated row appended to
      * llMainId.
      */
     helper_task.Ihelper iGetResponse=new helper_task.Ihelper() {
        @Override
        public void onSet(JSONObject object) {
            // Shown at the start of the callback and dismissed on every branch, a JSONException
            // included.
            dialog.show();
            try {
                // Only a "success" of "1" builds rows; a null object or any other value hides the
                // footer and shows nodata instead.
                if (object!=null && object.getString("success").equalsIgnoreCase("1")) {
                    dialog.dismiss();
                    if (object.has("all_top")){
                        JSONObject all_top=object.getJSONObject("all_top");

                        ll=findViewById(R.id.llMainId);
                        // Categories are keyed "1" to "n" with no other keys, so for three keys i
                        // reads "1", "2" and "3". A missing key throws JSONException, which ends
                        // the whole loop in the catch below and keeps the rows already added.
                        for(int i=1;i<all_top.length()+1;i++){
                            // Final because the click listener below reads it later, when the row
                            // is tapped.
                            final JSONObject arrayname=all_top.getJSONObject(""+i);
                            Log.e("arrayname",arrayname.getString("name")+" : "+i);
                            ArrayList<M_Product> data=new ArrayList<>();
                            View view;
                            view= LayoutInflater.from(StoreDetails.this).inflate(R.layout.dynamic_view_top6_product,null);
                            RecyclerView rvTopProductId = (RecyclerView) view.findViewById(R.id.rvTopProductId);
                            JSONObject jd=arrayname.getJSONObject("store_data");
                            TextView texxt=(TextView) view.findViewById(R.id.tebTopCatNameId);

                            texxt.setText(arrayname.getString("name"));

                            // Opens AllProduct for this category and its store. If a field is
                            // missing, the extras set before it are still passed and the screen
                            // opens anyway.
                            view.findViewById(R.id.tvallcat).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(StoreDetails.this,AllProduct.class);

                                    try {

                                        intent.putExtra("name", arrayname.getString("name"));
                                        intent.putExtra("catid", arrayname.getString("id"));
                                        intent.putExtra("storeid", arrayname.getString("store_id"));
                                        intent.putExtra("store_name", arrayname.getString("store_name"));
                                        intent.putExtra("store_email", arrayname.getString("store_email"));
                                        intent.putExtra("store_mobile", arrayname.getString("store_mobile"));
                                        intent.putExtra("store_address", arrayname.getString("store_address"));
                                        intent.putExtra("minimum_amount", arrayname.getString("minimum_amount"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });


                            // A category whose store_data reports failure adds no row; its view is
                            // inflated but never attached.
                            if (jd.getString("success").equalsIgnoreCase("1")) {

                                // product entries are keyed "1".."n" next to the "success" key
                                for (int k=1;k<jd.length();k++) {

                                    // With "success" plus three products, jd.length() is 4, so k
                                    // takes 1, 2 and 3.
                                    JSONObject jd1 = jd.getJSONObject(""+k);

                                    M_Product model = new M_Product();
                                    model.setId(jd1.getString("id"));
                                    model.setStore_id(jd1.getString("store_id"));
                                    model.setCat_id(jd1.getString("cat_id"));

                                    model.setName(jd1.getString("name"));
                                    model.setIs_vag(jd1.getString("is_vag"));
                                    model.setStatus(jd1.getString("status"));
                                    model.setStock(jd1.getString("stock"));
                                    model.setMrp(jd1.getString("mrp"));

                                    model.setSelling_price(jd1.getString("selling_price"));
                                    model.setMinimum_amount(jd1.getString("minimum_amount"));
                                    model.setDiscount(jd1.getString("discount"));
                                    model.setDescription(jd1.getString("description"));
                                    model.setImage(jd1.getString("image"));

                                    // The cart quantity is copied in before the model reaches a
                                    // row, so a reopened store shows the earlier picks.
                                    takeCartQty(model);

                                    // The footer is refreshed once per parsed product; the outcome
                                    // depends only on the cart, not on this product.
                                    ArrayList<M_Product> itemList = utils.con.getCheckedItem();
                                    LinearLayout llCheckout = findViewById(R.id.llCheckoutId);
                                    if (itemList.size() > 0) {
                                        llCheckout.setVisibility(View.VISIBLE);
                                        manageCheckoutFooter();
                                    } else {
                                        llCheckout.setVisibility(View.GONE);
                                    }

                                    // The same object goes into the row list and into shown, so
                                    // takeCartQty in onRestart changes what the row displays.
                                    data.add(model);
                                    shown.add(model);
                                }

                                Log.e("datatat",""+data.size());
                                // Each category gets its own adapter over its own list.
                                adapTop=new Adapter_TopProduct(StoreDetails.this,data);
                                rvTopProductId.setLayoutManager(new LinearLayoutManager(StoreDetails.this,LinearLayoutManager.HORIZONTAL,false));
                                rvTopProductId.setItemAnimator(new DefaultItemAnimator());
                                new DividerItemDecoration(StoreDetails.this, DividerItemDecoration.HORIZONTAL);
                                rvTopProductId.setAdapter(adapTop);
                                rows.add(adapTop);
                                // Rows are appended in key order, so category "1" appears on top.
                                ll.addView(view);
                                dialog.dismiss();
                            }
                            else
                            {
                                dialog.dismiss();
                            }
                        }
                    }
                    dialog.dismiss();
                }
                else{
                    llCheckout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                Log.e("errorlog",e.getMessage());
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_details);
        gpsTracker = new GPSTracker(StoreDetails.this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();
        name=getIntent().getStringExtra("name");
        email=getIntent().getStringExtra("email");
        mobile=getIntent().getStringExtra("mobile");
        address=getIntent().getStringExtra("address");
        des_longitude=getIntent().getStringExtra("longitude");
        des_latitude=getIntent().getStringExtra("latitude");
        // The minimum_amount extra must be present and numeric. A missing one throws from
        // requireNonNull, and a non-numeric one throws NumberFormatException, before any view is
        // bound.
        minimum_amount=Double.parseDouble(Objects.requireNonNull(getIntent().getStringExtra("minimum_amount")));
        coverPhoto=(ImageView)findViewById(R.id.coverPhoto);
        profileImg=(CircleImageView)findViewById(R.id.profileImg);
        txt_store_name=(TextView)findViewById(R.id.txt_store_name);
        txt_location=(TextView)findViewById(R.id.txt_location);
        txt_review=(TextView)findViewById(R.id.txt_review);
        txt_contact=(TextView)findViewById(R.id.txt_contact);
        nodata=(TextView) findViewById(R.id.nodata);
        llCheckout=(LinearLayout)findViewById(R.id.llCheckoutId);
        track_map=(LinearLayout)findViewById(R.id.track_map);

        txt_store_name.setText(""+getIntent().getStringExtra("name"));
        txt_location.setText("Location "+getIntent().getStringExtra("dist")+" KM");
        txt_review.setText(""+getIntent().getStringExtra("review"));
        txt_contact.setText(""+getIntent().getStringExtra("contact"));
        // The same image URL fills both the cover and the round profile view, with the logo as
        // placeholder and on error.
        Picasso.with(this)
                .load(getIntent().getStringExtra("image"))
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .error(getResources().getDrawable(R.drawable.logo))
                .into(coverPhoto);
        Picasso.with(this)
                .load(getIntent().getStringExtra("image"))
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .error(getResources().getDrawable(R.drawable.logo))
                .into(profileImg);

        // Created here and shown by the reply callback.
        dialog=new ProgressDialog(this);
        dialog.setMessage("Loading...");

        // Created before the request is sent at the end of onCreate; the callback and the footer
        // read the cart through utils.con.
        utils=new Utils(StoreDetails.this);
        txt_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a tel: URI opens a dialer with the number filled in, without
                // placing the call.
                intent.setData(Uri.parse("tel:"+getIntent().getStringExtra("contact")));
                startActivity(intent);
            }
        });

        track_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a route from the device's current GPS position (saddr) to the store's
                // coordinates (daddr), and hands it to whatever app handles the maps URL.
                String uri = "http://maps.google.com/maps?saddr=" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() + "&daddr=" + des_latitude + "," + des_longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        });

        // The request carries only store_id; the reply arrives in iGetResponse.
        ArrayList<NameValuePair> pairList=new ArrayList<NameValuePair>();
        pairList.add(new BasicNameValuePair("store_id",getIntent().getStringExtra("store_id")));
        helper_task helper=new helper_task(StoreDetails.this,iGetResponse,pairList,Utils.method.POST,"","",null,null);
        helper.execute();
    }


    /** Back in front: the rows and the footer show the cart as other screens left it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Quantities are re-read before the rows are redrawn, so each adapter shows the updated
        // values.
        for (M_Product model : shown)
            takeCartQty(model);
        for (Adapter_TopProduct row : rows)
            row.notifyDataSetChanged();
        manageCheckoutFooter();
    }

    /** Takes the quantity already in the cart, so a row shows what the user picked. Items not in the cart get 0. */
    void takeCartQty(M_Product model) {
        // Looks the product up in the cart by id; null means it was never added or has been
        // removed.
        M_Product qtyChecked = utils.con.getCheckedItem(model.getId());
        if(qtyChecked!=null)
            model.setQty(qtyChecked.getQty());
        else
            model.setQty(0);
    }

    //........ Plus Minus ............//
    public void plus_minusQty(M_Product model) {
        // Quantity 0 removes the item from the cart; any other quantity adds or updates it. The
        // footer is then recomputed and the store details are saved.
        if(model.getQty()==0)
            utils.con.uncheckItem(model.getId());
        else
            utils.con.addRemoveProduct(model);
        manageCheckoutFooter();

        // These writes come after manageCheckoutFooter, so they stand even when the footer has
        // just found the cart empty and removed the same keys.
        ed.putString("store_name", name);
        ed.putString("email", email);
        ed.putString("mobile", mobile);
        ed.putString("address", address);
        ed.commit();
    }
    /**
     * Recomputes the footer from the whole cart. The item count is the number of distinct
     * products, the total sums qty times selling_price, and the checkout click is bound again.
     */
    public void manageCheckoutFooter() {
        try {
            ArrayList<M_Product> itemList = utils.con.getCheckedItem();
            LinearLayout llCheckout = findViewById(R.id.llCheckoutId);
            TextView tvTotalItem = findViewById(R.id.tvTotalItemId);
            TextView tvTotalPrice = findViewById(R.id.tvTotalPriceId);
            // Hidden first, and shown again only when the cart holds items.
            llCheckout.setVisibility(View.GONE);
            if (itemList.size() > 0) {
                llCheckout.setVisibility(View.VISIBLE);
                tvTotalItem.setText(itemList.size() + " Items");

                double total = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    double qty = itemList.get(i).getQty();
                    // selling_price is stored as text. A non-numeric value throws into the catch
                    // at the end, so the price text and total keep their earlier values and
                    // checkout is not rebound.
                    double price = Double.parseDouble(itemList.get(i).getSelling_price());
                    total += qty * price;
                }
                // Two of a 45.5 item and one of a 10 item give 101.0, which ".##" formats as
                // "101"; 0.5 would show as ".5", since the pattern needs no digit before the
                // point.
                totalmrp = new DecimalFormat(".##").format(total);
                tvTotalPrice.setText("₹ " + totalmrp);
                // Only this branch sets the field; with an empty cart it keeps its last value.
                this.total=total;
            } else {
               // An empty cart drops the saved store details.
               sp.edit().remove("store_name").commit();
               sp.edit().remove("email").commit();
                sp.edit().remove("mobile").commit();
                sp.edit().remove("address").commit();
            }

            // Each call replaces the previous listener, so the click always sees the current name,
            // email, mobile and address fields.
            findViewById(R.id.tvCheckout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checkout is refused only while the total is below the minimum; a total equal
                    // to it passes, for example 200 against 200.
                    if(minimum_amount>total)
                        Toast.makeText(StoreDetails.this,"Sorry, minimum order amount is "+minimum_amount,Toast.LENGTH_LONG).show();
                    else {
                        Intent intent=new Intent(StoreDetails.this,ReviewOrder.class);
                        intent.putExtra("name",name);
                        intent.putExtra("email",email);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("address",address);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        // Store details are saved only after ReviewOrder has been started.
                        ed.putString("store_name", name);
                        ed.putString("email", email);
                        ed.putString("mobile", mobile);
                        ed.putString("address", address);
                        ed.commit();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}

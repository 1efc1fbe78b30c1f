/*
 * Builds the home screen: a slider pager and three horizontal category lists, each filled by its
 * own background request, plus fixed links to other screens. onCreate sets the layout managers,
 * wires every link through link, then starts four gethome tasks, one per endpoint. Each task
 * parses the same reply shape, keeps its endpoint in its url field, and in onPostExecute picks the
 * target view and adapter by that endpoint. All four share the one ProgressDialog; each shows it
 * on start and dismisses it when done.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Adapter.Grocery_main_cat_Adapter;
import com.dravonix.com.Adapter.Home_cat;
import com.dravonix.com.Adapter.Home_cat1;
import com.dravonix.com.Adapter.SliderPagerAdapter;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.Model.Slider_model;
import com.dravonix.com.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: the slider, grocery categories, service categories and service main categories from
 * the server, and one link to each of the other sections.
 */
public class MainActivity extends AppCompatActivity {
    ViewPager slider_pager;
    RecyclerView rv_grocery_cat, rv_service_cat, rv_service_main_cat;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        slider_pager = (ViewPager) findViewById(R.id.slider_pager);
        rv_grocery_cat = (RecyclerView) findViewById(R.id.rv_grocery_cat);
        rv_service_cat = (RecyclerView) findViewById(R.id.rv_service_cat);
        rv_service_main_cat = (RecyclerView) findViewById(R.id.rv_service_main_cat);
        // Each category list scrolls sideways; a RecyclerView without a layout manager shows no
        // items.
        rv_grocery_cat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_service_cat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_service_main_cat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // AllStore and AllServiceMan receive "status" "0" and a screen title in "name".
        link(R.id.txt_near_store, new Intent(this, AllStore.class).putExtra("status", "0").putExtra("name", "Stores near me"));
        link(R.id.txt_near_provider, new Intent(this, AllServiceMan.class).putExtra("status", "0").putExtra("name", "Providers near me"));
        link(R.id.txt_search, new Intent(this, Searching.class));
        link(R.id.txt_cart, new Intent(this, ReviewOrder.class));
        // MyOrders picks grocery or service tabs from the "type" extra.
        link(R.id.txt_my_orders, new Intent(this, MyOrders.class).putExtra("type", "grocery"));
        link(R.id.txt_service_orders, new Intent(this, MyOrders.class).putExtra("type", "service"));
        link(R.id.txt_refer, new Intent(this, ReferAndEarn.class));
        link(R.id.txt_contact, new Intent(this, ContactUs.class));
        link(R.id.txt_terms, new Intent(this, TermsAndConditions.class));
        link(R.id.txt_all_near_store, new Intent(this, All_Near_Store.class).putExtra("name", "All near stores"));

        // Four independent tasks, one per list; the endpoint passed decides which view each fills,
        // and their finish order is not fixed.
        new gethome().execute("slider.php");
        new gethome().execute("grocery_main_category.php");
        new gethome().execute("service_category.php");
        new gethome().execute("service_main_category.php");
    }

    /**
     * Binds a tap on the view with this id to starting the intent built once in onCreate and
     * reused on every tap.
     */
    private void link(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    /**
     * Loads one home list from the given endpoint; entries are keyed "1".."n" next to "success".
     * Sliders carry "slider"; grocery categories "name"; service categories "category".
     */
    private class gethome extends AsyncTask<String, Integer, String> {
        /**
         * Set on the background thread from params[0] and read again in onPostExecute to pick the
         * target view.
         */
        String url;
        /**
         * Only one of sliders and cats is filled by a task, depending on url.
         */
        ArrayList<Slider_model> sliders = new ArrayList<>();
        ArrayList<Category_model> cats = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            String responseString = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + url);
            try {
                HttpResponse response = httpclient.execute(httppost);
                if (response.getStatusLine().getStatusCode() == 200) {
                    responseString = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.getString("success").equals("1")) {
                        // length() counts "success" too, so a reply of success plus three entries
                        // gives i = 1, 2, 3.
                        for (int i = 1; i < jsonObject.length(); i++) {
                            JSONObject jo = jsonObject.getJSONObject("" + i);
                            if (url.equals("slider.php")) {
                                Slider_model slider = new Slider_model();
                                slider.setSlider(jo.getString("slider"));
                                sliders.add(slider);
                            } else {
                                Category_model cat = new Category_model();
                                // Every category endpoint supplies id and image; only the label
                                // key differs.
                                cat.setId(jo.getString("id"));
                                cat.setImage(jo.getString("image"));
                                if (url.equals("grocery_main_category.php")) {
                                    cat.setName(jo.getString("name"));
                                } else {
                                    // service_category.php and service_main_category.php both read
                                    // the label from "category".
                                    cat.setCategory(jo.getString("category"));
                                }
                                cats.add(cat);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // On failure the lists stay empty but onPostExecute still sets an adapter, so that
                // view shows no items.
                responseString = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            dialog.dismiss();
            if (url.equals("slider.php")) {
                slider_pager.setAdapter(new SliderPagerAdapter(MainActivity.this, sliders));
            } else if (url.equals("grocery_main_category.php")) {
                rv_grocery_cat.setAdapter(new Grocery_main_cat_Adapter(MainActivity.this, cats));
            } else if (url.equals("service_category.php")) {
                rv_service_cat.setAdapter(new Home_cat1(MainActivity.this, cats));
            } else {
                // Any url not matched above is treated as service_main_category.php.
                rv_service_main_cat.setAdapter(new Home_cat(MainActivity.this, cats));
            }
        }
    }
}

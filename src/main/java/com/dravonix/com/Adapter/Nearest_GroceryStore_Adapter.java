/*
 * Feeds a list of nearby stores into a list view, one inflated row per store with its image, name,
 * category, rating, time, distance and optional discount and code labels. Tapping a row opens
 * StoreDetails with that store's fields as intent extras. The constructor snapshots the given list
 * into search, and filter later rebuilds the given list from that snapshot by company name.
 * getCount, getItem and getView all read the rebuilt list.
 */
package com.dravonix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravonix.com.Activity.StoreDetails;
import com.dravonix.com.Model.NearestStore_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class Nearest_GroceryStore_Adapter extends BaseAdapter {

    Context context;
    /**
     * This is the caller's list itself, not a copy, so when filter clears and refills it the
     * caller sees the filtered contents too.
     */
    ArrayList<NearestStore_model> arrayListTopic;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    /**
     * Holds a snapshot of every store taken at construction, and filter always matches against it.
     * Stores added to the caller's list afterwards are therefore not found by a search.
     */
    ArrayList<NearestStore_model> search;
    int pos;

    public Nearest_GroceryStore_Adapter(Context context, ArrayList<NearestStore_model> arrayListTopic) {
        this.context = context;
        this.arrayListTopic = arrayListTopic;
        search = new ArrayList<>();
        search.addAll(arrayListTopic);
    }

    @Override
    public int getCount() {
        return arrayListTopic.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListTopic.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position in the current, possibly filtered list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        ed = sp.edit();
        String status = sp.getString("status1", "");

        convertView = LayoutInflater.from(context).inflate(R.layout.item_store_data, null, true);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleId);
        TextView tvCuisines = (TextView) convertView.findViewById(R.id.tvcuisinesId);
        TextView tvRating = (TextView) convertView.findViewById(R.id.tvRatingId);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTimeId);
        TextView tvKm = (TextView) convertView.findViewById(R.id.tvkm);
        ImageView iv_people = (ImageView) convertView
                .findViewById(R.id.ivImageId);
        TextView tvOff = (TextView) convertView.findViewById(R.id.tvOffId);
        TextView tvUseCode = (TextView) convertView.findViewById(R.id.tvUseCodeId);
        LinearLayout llProb = (LinearLayout) convertView.findViewById(R.id.llProb);
        LinearLayout llId = (LinearLayout) convertView.findViewById(R.id.llId);
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);

        // The logo shows while the image loads and stays if loading fails.
        Picasso.with(context).load(arrayListTopic.get(position).getImages()).placeholder(context.getResources().getDrawable(R.drawable.logo)).error(context.getResources().getDrawable(R.drawable.logo)).into(iv_people);
        // The time may come as an empty value or as the literal text null, and both fall back to a
        // zero time, so "null" is shown as "0 min".
        if (!arrayListTopic.get(position).getApprox_min().equalsIgnoreCase("") && !arrayListTopic.get(position).getApprox_min().equalsIgnoreCase("null")) {
            tvTime.setText(arrayListTopic.get(position).getApprox_min());
        } else {
            tvTime.setText("0 min");
        }

        tvRating.setText("" + arrayListTopic.get(position).getRating());
        tvTitle.setText("" + arrayListTopic.get(position).getCompany_name());
        tvCuisines.setText("" + arrayListTopic.get(position).getCuisines_name());
        tvOff.setText(arrayListTopic.get(position).getPercent() + "% OFF");
        tvUseCode.setText("USE CODE: " + arrayListTopic.get(position).getCode());
        tvKm.setText(arrayListTopic.get(position).getApprox_dist() + " KM");
        // A percent of exactly "0" hides the discount label, while "15" leaves it visible as "15%
        // OFF".
        if (arrayListTopic.get(position).getPercent().equalsIgnoreCase("0")) {
            tvOff.setVisibility(View.GONE);
        } else {
            tvOff.setVisibility(View.VISIBLE);
        }

        // Likewise, a code of "0" hides the use-code label.
        if (arrayListTopic.get(position).getCode().equalsIgnoreCase("0")) {
            tvUseCode.setVisibility(View.GONE);
        } else {
            tvUseCode.setVisibility(View.VISIBLE);
        }
        pos = position;

        // The listener keeps the row's position and looks the store up again at tap time, so it
        // reads whatever sits at that index of the list at that moment.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, StoreDetails.class);
                intent.putExtra("image", arrayListTopic.get(position).getImages());
                intent.putExtra("name", arrayListTopic.get(position).getCompany_name());
                intent.putExtra("dist", arrayListTopic.get(position).getApprox_dist());
                intent.putExtra("review", arrayListTopic.get(position).getRating());
                intent.putExtra("contact", arrayListTopic.get(position).getMo_no());
                intent.putExtra("store_id", arrayListTopic.get(position).getId());
                intent.putExtra("cat_name", arrayListTopic.get(position).getCuisines_name());
                intent.putExtra("email", arrayListTopic.get(position).getEmail());
                intent.putExtra("mobile", arrayListTopic.get(position).getMo_no());
                intent.putExtra("address", arrayListTopic.get(position).getAddress());
                intent.putExtra("latitude", arrayListTopic.get(position).getLatitude());
                intent.putExtra("longitude", arrayListTopic.get(position).getLongitude());
                intent.putExtra("minimum_amount", arrayListTopic.get(position).getMinimum_amount());

                // NEW_TASK lets startActivity run from a context that is not an activity.
                // CLEAR_TOP removes any activities above an existing StoreDetails in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Runs a case-insensitive substring search on company name using the default locale, so "mart"
     * matches "Fresh MART", and an empty query restores the whole snapshot. The list is cleared
     * first, so each call starts from the snapshot rather than narrowing the previous result.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayListTopic.clear();
        if (charText.length() == 0) {
            arrayListTopic.addAll(search);
        } else {
            for (NearestStore_model s : search) {
                if (s.getCompany_name().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || s.getCompany_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayListTopic.add(s);

                }
            }
        }
        // Tells the attached list view to redraw from the rebuilt list.
        notifyDataSetChanged();
    }
}

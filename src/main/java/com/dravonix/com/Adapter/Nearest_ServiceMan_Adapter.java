/*
 * Shows nearby service providers in a list view, one freshly inflated row per entry with a round
 * photo, name, service category, rating, time and distance. It reuses the store model but reads
 * its name and service category fields instead of the company fields. Tapping a row opens
 * ServiceManDetails with the provider's fields as intent extras. Unlike the store adapter, it has
 * no search filter.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravonix.com.Activity.ServiceManDetails;
import com.dravonix.com.Model.NearestStore_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Nearest_ServiceMan_Adapter extends BaseAdapter {

    Context context;
    /**
     * The list is held by reference and getCount, getItem and getView all read it directly, so the
     * caller's changes show once the list view redraws.
     */
    ArrayList<NearestStore_model> arrayListTopic;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    int pos;

    public Nearest_ServiceMan_Adapter(Context context, ArrayList<NearestStore_model> arrayListTopic) {
        this.context = context;
        this.arrayListTopic = arrayListTopic;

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        ed = sp.edit();
        String status = sp.getString("status1", "");

        convertView = LayoutInflater.from(context).inflate(R.layout.item_service_data, null, true);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleId);
        TextView tvCuisines = (TextView) convertView.findViewById(R.id.tvcuisinesId);
        TextView tvRating = (TextView) convertView.findViewById(R.id.tvRatingId);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTimeId);
        TextView tvKm = (TextView) convertView.findViewById(R.id.tvkm);
        CircleImageView iv_people = (CircleImageView) convertView
                .findViewById(R.id.ivImageId);
        TextView tvOff = (TextView) convertView.findViewById(R.id.tvOffId);
        TextView tvUseCode = (TextView) convertView.findViewById(R.id.tvUseCodeId);
        LinearLayout llProb = (LinearLayout) convertView.findViewById(R.id.llProb);
        LinearLayout llId = (LinearLayout) convertView.findViewById(R.id.llId);
        RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);

        // The app logo serves as both the placeholder and the error image.
        Picasso.with(context).load(arrayListTopic.get(position).getImages()).placeholder(context.getResources().getDrawable(R.drawable.logo)).error(context.getResources().getDrawable(R.drawable.logo)).into(iv_people);
        // The time is shown exactly as given, with no fallback for an empty value.
        tvTime.setText(arrayListTopic.get(position).getApprox_min());
        tvRating.setText("" + arrayListTopic.get(position).getRating());
        tvTitle.setText("" + arrayListTopic.get(position).getName());
        tvCuisines.setText("" + arrayListTopic.get(position).getService_cat_name());
        tvKm.setText(arrayListTopic.get(position).getApprox_dist() + " KM");
        // Here only the visibility of the discount and code labels depends on the data, and their
        // text stays as inflated from the layout. A percent or code of "0" hides the matching
        // label.
        if (arrayListTopic.get(position).getPercent().equalsIgnoreCase("0")) {
            tvOff.setVisibility(View.GONE);
        } else {
            tvOff.setVisibility(View.VISIBLE);
        }

        if (arrayListTopic.get(position).getCode().equalsIgnoreCase("0")) {
            tvUseCode.setVisibility(View.GONE);
        } else {
            tvUseCode.setVisibility(View.VISIBLE);
        }
        pos = position;

        // The position is captured when the row is bound, and the provider is read again from the
        // list when the row is tapped.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ServiceManDetails.class);
                intent.putExtra("image", arrayListTopic.get(position).getImages());
                intent.putExtra("name", arrayListTopic.get(position).getName());
                intent.putExtra("dist", arrayListTopic.get(position).getApprox_dist());
                // This extra carries the total-review field, while the row itself shows the rating
                // field.
                intent.putExtra("review", arrayListTopic.get(position).getTotal_review());
                intent.putExtra("contact", arrayListTopic.get(position).getMo_no());
                // The provider id travels under the key vender_id, so the details screen has to
                // read that exact key.
                intent.putExtra("vender_id", arrayListTopic.get(position).getId());
                intent.putExtra("cat_name", arrayListTopic.get(position).getService_cat_name());


                // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP drops any
                // activities above an existing ServiceManDetails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        return convertView;
    }


}

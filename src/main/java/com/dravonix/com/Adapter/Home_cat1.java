/*
 * A RecyclerView adapter for category tiles using the item_homecat1 layout, each showing the
 * category text and a Picasso-loaded image. A tap on the image opens AllServiceMan with the
 * category name, cat_id and status "1". No intent flags are set, so that screen stacks on top of
 * the current one.
 */
package com.dravonix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravonix.com.Activity.AllServiceMan;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_cat1 extends RecyclerView.Adapter<Home_cat1.ViewHolder> {
    ArrayList<Category_model> arrayListTopic;
    Context context;
    SharedPreferences sp;
    android.content.SharedPreferences.Editor ed;

    public Home_cat1(Context context, ArrayList<Category_model> categories) {
        this.context = context;
        this.arrayListTopic = categories;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homecat1, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // Preferences and an editor are fetched for each new holder, and each fetch overwrites the
        // adapter's fields.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        ed = sp.edit();
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The text is taken from getCategory, the same as in Home_cat.
        holder.txtViewTitle.setText(arrayListTopic.get(position).getCategory());
        Picasso picasso = null;
        // Picasso exceptions are caught so binding continues. A failed load, or a call that
        // throws, falls back to the logo.
        try {
            picasso = Picasso.with(context);
            picasso.load(arrayListTopic.get(position).getImage())
                    .error(R.drawable.logo)
                    .into(holder.rcyclvw_img);
        } catch (Exception e) {
            holder.rcyclvw_img.setImageResource(R.drawable.logo);
        }
        // Only the image takes taps; the title around it does not respond.
        holder.rcyclvw_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are name, cat_id and status "1", taken from the model at the position
                // bound when the listener was set.
                context.startActivity(new Intent(context, AllServiceMan.class)
                        .putExtra("name", arrayListTopic.get(position).getCategory())
                        .putExtra("cat_id", arrayListTopic.get(position).getId())
                        .putExtra("status", "1"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListTopic.size();
    }

    /**
     * Keeps the root view, icon and title, so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView rcyclvw_img;
        TextView txtViewTitle;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            rcyclvw_img = v
                    .findViewById(R.id.icon);
            txtViewTitle = v
                    .findViewById(R.id.item);

        }
    }
}

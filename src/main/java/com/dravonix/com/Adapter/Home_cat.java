/*
 * A RecyclerView adapter for home category cards using the item_homecat layout, each showing the
 * category text and a Picasso-loaded image. A tap anywhere on the card opens ServiceSubCat with
 * main_cat_id and the category name. No intent flags are set, so the new screen stacks on top of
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravonix.com.Activity.ServiceSubCat;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Home_cat extends RecyclerView.Adapter<Home_cat.ViewHolder> {
    ArrayList<Category_model> arrayListTopic;
    Context context;
    SharedPreferences sp;
    android.content.SharedPreferences.Editor ed;

    public Home_cat(Context context, ArrayList<Category_model> categories) {
        this.context = context;
        this.arrayListTopic = categories;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homecat, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // The shared preferences and an editor are fetched for each holder created and stored in
        // fields shared by the adapter.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        ed = sp.edit();
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The title reads getCategory, not getName, so the models passed in need that field
        // filled.
        holder.txtViewTitle.setText(arrayListTopic.get(position).getCategory());

        Picasso picasso = null;
        // A Picasso exception is caught and the title stays set. A failed load, or a call that
        // throws, falls back to the logo.
        try {
            picasso = Picasso.with(context);
            picasso.load(arrayListTopic.get(position).getImage())
                    .error(R.drawable.logo)
                    .into(holder.rcyclvw_img);
        } catch (Exception e) {
            holder.rcyclvw_img.setImageResource(R.drawable.logo);
        }

        // The listener sits on the whole CardView, so a tap on the title or the image both open
        // the subcategory screen.
        holder.liner_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id goes under main_cat_id, a different key from cat_id, which
                // Home_cat1 uses.
                context.startActivity(new Intent(context, ServiceSubCat.class)
                        .putExtra("main_cat_id", arrayListTopic.get(position).getId())
                        .putExtra("name", arrayListTopic.get(position).getCategory()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListTopic.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView rcyclvw_img;
        TextView txtViewTitle;
        CardView liner_color;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            rcyclvw_img = (ImageView) v
                    .findViewById(R.id.icon);
            txtViewTitle = (TextView) v
                    .findViewById(R.id.item);
            // The card is the tap target that the click listener is attached to during binding.
            liner_color = (CardView) v.findViewById(R.id.liner_color);

        }
    }
}

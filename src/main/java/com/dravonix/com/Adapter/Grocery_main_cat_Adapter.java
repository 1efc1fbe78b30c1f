/*
 * A RecyclerView adapter for category tiles using the item_homecat1 layout, each showing a name
 * and a Picasso-loaded image. A tap on the image, not the whole tile, opens AllStore with the
 * category id, its name and status "1", using the same clear-stack flags as the list-based
 * category adapter. Default shared preferences and an editor are fetched whenever a holder is
 * created.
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

import com.dravonix.com.Activity.AllStore;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Grocery_main_cat_Adapter extends RecyclerView.Adapter<Grocery_main_cat_Adapter.ViewHolder> {
    ArrayList<Category_model> arrayListTopic;
    Context context;
    SharedPreferences sp;
    android.content.SharedPreferences.Editor ed;

    public Grocery_main_cat_Adapter(Context context, ArrayList<Category_model> categories) {
        this.context = context;
        this.arrayListTopic = categories;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homecat1, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // The preferences and editor are fetched again for each new holder, and each fetch
        // replaces the fields.
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        ed = sp.edit();
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The title comes from getName, whereas the Home_cat adapters read getCategory.
        holder.txtViewTitle.setText(arrayListTopic.get(position).getName());
        Picasso picasso = null;
        // Picasso exceptions are caught so one bad image cannot stop the bind. A failed load, or
        // a call that throws, falls back to the logo.
        try {
            picasso = Picasso.with(context);
            picasso.load(arrayListTopic.get(position).getImage())
                    .error(R.drawable.logo)
                    .into(holder.rcyclvw_img);
        } catch (Exception e) {
            holder.rcyclvw_img.setImageResource(R.drawable.logo);
        }
        // Only the image is clickable, so taps on the title do nothing.
        holder.rcyclvw_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks the model whose id and name go into the
                // intent.
                context.startActivity(new Intent(context, AllStore.class)
                        .putExtra("id", arrayListTopic.get(position).getId())
                        .putExtra("name", arrayListTopic.get(position).getName())
                        .putExtra("status", "1")

                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListTopic.size();
    }

    /**
     * Keeps the root view and the icon and title found in it, so binding avoids repeated lookups.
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

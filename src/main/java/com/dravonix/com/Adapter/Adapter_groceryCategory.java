/*
 * Fills a list or grid from category models by reusing row views through a tag-held ViewHolder. It
 * loads each icon with Picasso, falling back to the logo. A tap on a row opens AllStore for that
 * category, passing its id, its name and status "1".
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonix.com.Activity.AllStore;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_groceryCategory extends BaseAdapter {

    public Activity context;
    LayoutInflater inflater;


    private ArrayList<Category_model> alCategory;

    public Adapter_groceryCategory(Activity con, ArrayList<Category_model> categories) {
        this.context = con;
        inflater = (LayoutInflater) context.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        this.alCategory = categories;
    }

    @Override
    public int getCount() {
        return alCategory.size();
    }

    @Override
    public Category_model getItem(int position) {
        return alCategory.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view is inflated only when there is no recycled one; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_allcat1, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.item);
            holder.img = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(getItem(position).getName());
        try {
            // A failed load shows the logo through error(), and an exception thrown by the call
            // itself falls back to the logo in the catch.
            Picasso.with(context).load(getItem(position).getImage()).error(R.drawable.logo).into(holder.img);
        }catch (Exception e){
            holder.img.setImageResource(R.drawable.logo);
        }



        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP and CLEAR_TASK are set so that opening AllStore clears activities from
                // the back stack instead of stacking on top of them.
                context.startActivity(new Intent(context, AllStore.class)
                        .putExtra("id", getItem(position).getId())
                        .putExtra("name", getItem(position).getName())
                        .putExtra("status", "1")

                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        return convertView;

    }

    private class ViewHolder {
        public TextView name;
        public ProgressBar spinner;
        public ImageView img;
    }

}

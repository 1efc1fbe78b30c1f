/*
 * Shows sub-categories as item_subcat rows, each with a name and an image loaded by Picasso that
 * falls back to the logo drawable. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_Service_SubCategory extends BaseAdapter {
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<Category_model> alCategory;

    public Adapter_Service_SubCategory(Activity ctx, ArrayList<Category_model> aList) {
        this.context = ctx;
        // Taken from the activity, which must be passed in non-null.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alCategory = aList;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subcat, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.item);
            holder.img = (ImageView) convertView.findViewById(R.id.icon);

            // Stored so a recycled view reuses its looked-up children.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row text is the sub-category name from the model, not the category.
        holder.name.setText(getItem(pos).getSubcategory());

        // Exceptions thrown while starting the load, such as a rejected path, are caught so the
        // row still binds with the logo. Download failures show the logo through error().
        try {
            Picasso.with(context).load(getItem(pos).getImage()).error(R.drawable.logo).into(holder.img);
        } catch (Exception e) {
            holder.img.setImageResource(R.drawable.logo);
        }

        return convertView;
    }

    /**
     * Caches the row's name text and icon image.
     */
    private class ViewHolder {
        public ImageView img;
        public TextView name;
        public ProgressBar spinner;
    }

}

/*
 * Lists the cart's M_Product items for review, showing the image, name, price and quantity in each
 * row. Deleting an item and changing its quantity are not done here. Each button forwards the row
 * position to the hosting ReviewOrder activity through deleteItem or plus_minusQty, so the adapter
 * must be built with a ReviewOrder instance or those clicks throw ClassCastException. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dravonix.com.Activity.ReviewOrder;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.GB_Application;
import com.dravonix.com.Util.ImageLoadProcess;
import com.dravonix.com.Util.Utils;

import java.util.ArrayList;

public class Adapter_ReviewOrder extends BaseAdapter {
    /**
     * Typed as Activity, but cast to ReviewOrder on every button click.
     */
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<M_Product> alProduct;
    Utils utils;

    public Adapter_ReviewOrder(Activity ctx, ArrayList<M_Product> aList_product) {
        this.context = ctx;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.utils = new Utils(this.context);
        this.alProduct = aList_product;
    }

    public int getCount() {
        return this.alProduct.size();
    }

    public M_Product getItem(int pos) {
        return this.alProduct.get(pos);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_revieworder, null);
            viewHolder = new ViewHolder();
            viewHolder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProductId);
            viewHolder.spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitleId);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvOfferPriceId);
            viewHolder.tvQty = (TextView) convertView.findViewById(R.id.tvQtyId);
            viewHolder.ivDel = (ImageView) convertView.findViewById(R.id.ivDelItemId);
            viewHolder.llQAdd = (LinearLayout) convertView.findViewById(R.id.llQAddId);
            viewHolder.llQMinus = (LinearLayout) convertView.findViewById(R.id.llQMinusId);
            // The tag lets a recycled view reuse its looked-up children.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(this.alProduct.get(position).getName());
        // Shows the selling price as stored, e.g. "₹ 499".
        viewHolder.tvPrice.setText("₹ " + this.alProduct.get(position).getSelling_price());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this.context));
        // Loads the product image URL into the row's image view, using options from GB_Application
        // built around the logo drawable, and hands the row's spinner to ImageLoadProcess.
        ImageLoader.getInstance().displayImage(this.alProduct.get(position).getImage(), viewHolder.ivProduct, GB_Application.getImgOption(R.drawable.logo), new ImageLoadProcess(viewHolder.spinner));
        // Concatenating with "" turns the int quantity into text; passing the int straight to
        // setText would make it be read as a string resource id.
        viewHolder.tvQty.setText("" + this.alProduct.get(position).getQty());

        // These three listeners are replaced on each bind so they carry the current position, not
        // the one the recycled row was first built for.
        viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ReviewOrder) Adapter_ReviewOrder.this.context).deleteItem(position);
            }
        });
        // Passes true to plus_minusQty to raise the quantity; the minus listener below passes
        // false.
        viewHolder.llQAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ReviewOrder) Adapter_ReviewOrder.this.context).plus_minusQty(position, true);
            }
        });
        viewHolder.llQMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((ReviewOrder) Adapter_ReviewOrder.this.context).plus_minusQty(position, false);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's image, spinner, three text views and the delete and quantity controls.
     */
    private class ViewHolder {
         ImageView ivDel;
         ImageView ivProduct;
         LinearLayout llQAdd;
         LinearLayout llQMinus;
         ProgressBar spinner;
         TextView tvPrice;
         TextView tvQty;
         TextView tvTitle;

        private ViewHolder() {
        }
    }
}

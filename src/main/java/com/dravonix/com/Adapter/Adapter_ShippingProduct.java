/*
 * Lists products in a shipping summary, showing each product's image, name, quantity times unit
 * price, and line total. The unit price is rounded to two decimals before it is multiplied, so the
 * total and the "qty * price" text use the same value.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Adapter_ShippingProduct extends BaseAdapter {
    public Activity context;
    LayoutInflater inflater;
    private ArrayList<M_Product> alProduct;
    Utils utils;

    public Adapter_ShippingProduct(Activity ctx, ArrayList<M_Product> aList_product) {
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
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_shippingdetail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitleId);
            viewHolder.tvOffer_price = (TextView) convertView.findViewById(R.id.tvOfferPriceId);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

            viewHolder.tvQty = (TextView) convertView.findViewById(R.id.qtyId);

            // The tag lets recycled rows skip the view lookups.
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Exceptions thrown while starting the load are caught so the row still binds with the
            // logo. Failed downloads show the logo too.
            Picasso.with(context).load(getItem(position).getImage()).error(R.drawable.logo).into(viewHolder.img);
        } catch (Exception e) {
            viewHolder.img.setImageResource(R.drawable.logo);
        }

        // The name is parsed as HTML, so markup and entities in it render as styled text.
        viewHolder.tvTitle.setText(Html.fromHtml(getItem(position).getName()));

        // The whole-number quantity feeds both the line total and the breakdown text.
        int qty = getItem(position).getQty();
        // Rounds the price to at most two decimals by formatting and parsing back, e.g. "45.678"
        // becomes 45.68. The format always uses '.', whatever the device's locale.
        double sp = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Double.parseDouble(getItem(position).getSelling_price())));
        // Formats the line total to at most two decimals in the device locale: qty 2 at price
        // 45.68 gives "₹ 91.36", and a whole total of 90 prints as "90".
        viewHolder.tvOffer_price.setText("₹ " + new DecimalFormat(".##").format(qty * sp));

        // Shows the breakdown with the rounded price as a double, e.g. "2 * 45.68"; a whole price
        // appears as "45.0".
        viewHolder.tvQty.setText(qty + " * " + sp);
        return convertView;
    }

    /**
     * Caches the image, name, line total and quantity views.
     */
    private class ViewHolder {
        ImageView img;
        TextView tvOffer_price, tvQty, tvTitle;
    }
}

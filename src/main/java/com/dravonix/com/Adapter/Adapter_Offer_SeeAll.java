/*
 * Shows offers as rows with a banner image, title, offer code and an amount label. Tapping the
 * code copies it to the clipboard and, when the host is ShippingDetails, applies it as the promo
 * code there. Tapping the row or its description opens OfferDetail with the whole offer. Views are
 * reused through a ViewHolder kept in the view's tag.
 */
package com.dravonix.com.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dravonix.com.Activity.OfferDetail;
import com.dravonix.com.Activity.ShippingDetails;
import com.dravonix.com.Fonts.TextView_Medium;
import com.dravonix.com.Model.M_Offer;
import com.dravonix.com.R;
import com.dravonix.com.Util.GB_Application;

import java.util.List;

public class Adapter_Offer_SeeAll extends BaseAdapter {

    private List<M_Offer> al;
    Activity context;
    LayoutInflater inflater;

    public Adapter_Offer_SeeAll(Activity context, List<M_Offer> al) {
        this.al = al;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so no row is requested and getItem is never reached with
        // a null list.
        return al == null ? 0 : al.size();
    }

    @Override
    public M_Offer getItem(int position) {
        return al.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        ImageView image;
        TextView cusine_name, price, city, titledata, code, desc;
        TextView_Medium tvPer, tvflatstnt;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_seealloffer, null);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.cusine_name = (TextView) convertView.findViewById(R.id.tv_cusine_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.titledata = (TextView) convertView.findViewById(R.id.titledata);
            holder.code = (TextView) convertView.findViewById(R.id.offercode);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.tvPer = (TextView_Medium) convertView.findViewById(R.id.tvPerId);
            holder.tvflatstnt = (TextView_Medium) convertView.findViewById(R.id.tvflatstnt);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // ImageLoader is a shared singleton that needs a configuration before displayImage. The
        // options from GB_Application.getImgOption use the banner drawable, and no loading
        // listener is passed.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));
        ImageLoader.getInstance().displayImage(getItem(position).getImage(),
                holder.image, GB_Application.getImgOption(R.drawable.banner), null);


        holder.titledata.setText(getItem(position).getTitle());
        holder.code.setText(getItem(position).getOffer_code());

        // Offer type "1" is a flat rupee amount, giving "₹ 50 OFF " for a value of 50; any other
        // type is a percentage, giving "10 % OFF" for 10.
        if (getItem(position).getOffer_type().equalsIgnoreCase("1")) {
            holder.tvPer.setText("₹ "+getItem(position).getOffer_percent() + " OFF ");
        } else {
            holder.tvPer.setText(getItem(position).getOffer_percent() + " % OFF");

        }

        holder.code.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Before Honeycomb only the older android.text.ClipboardManager exists, which
                // takes plain text; from Honeycomb on, the android.content version takes a
                // ClipData labelled "label".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(getItem(position).getOffer_code());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData
                            .newPlainText("label",
                                    getItem(position).getOffer_code());
                    clipboard.setPrimaryClip(clip);
                }


                // Outside ShippingDetails the code is only copied; inside it, the code and row
                // position also go to setPromo, and the toast shows in both cases.
                if (context instanceof ShippingDetails) {
                    ((ShippingDetails) context).setPromo(getItem(position).getOffer_code(),position);
                }
                Toast.makeText(context, "Copied Offer Code", Toast.LENGTH_SHORT).show();

            }
        });

        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OfferDetail.class);
                // The offer object travels as an extra, so M_Offer must be Serializable or
                // Parcelable for putExtra to accept it.
                i.putExtra("offer", getItem(position));
                context.startActivity(i);
                // Called right after startActivity so the slide animations replace the default
                // transition.
                context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);

            }
        });
        // Same action as tapping the row, bound to the description view as well.
        holder.desc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OfferDetail.class);
                i.putExtra("offer", getItem(position));
                context.startActivity(i);
                context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);

            }
        });


        return convertView;
    }

}

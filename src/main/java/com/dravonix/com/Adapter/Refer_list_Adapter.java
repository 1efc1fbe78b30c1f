/*
 * Shows a list of referred users, inflating each row fresh with the user's name, contact and a
 * round profile picture loaded by Picasso. Rows have no click handling, so the adapter only
 * displays the list it was given.
 */
package com.dravonix.com.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Refer_list_Adapter extends BaseAdapter {

    Context context;
    /**
     * The list is held by reference, so the list view reflects the caller's later changes once it
     * is told to redraw.
     */
    ArrayList<Login_Model> arrayListTopic;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    public Refer_list_Adapter(Context context, ArrayList<Login_Model> arrayListTopic) {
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

        convertView = LayoutInflater.from(context).inflate(R.layout.item_refer_list, null, true);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvname);
        TextView tvContact = (TextView) convertView.findViewById(R.id.tvcontact);
        CircleImageView iv_people = (CircleImageView) convertView.findViewById(R.id.ivImageId);

        // Prefixing an empty string turns a null name or contact into the text null rather than
        // throwing.
        tvName.setText("" + arrayListTopic.get(position).getName());
        tvContact.setText("" + arrayListTopic.get(position).getContact());
        // Any exception thrown while setting up the image load is swallowed, so the row is still
        // returned with its name and contact. The logo serves as both the placeholder and the
        // error image.
        try {
            Picasso.with(context).load(arrayListTopic.get(position).getProfile_pic())
                    .placeholder(context.getResources().getDrawable(R.drawable.logo))
                    .error(context.getResources().getDrawable(R.drawable.logo))
                    .into(iv_people);
        } catch (Exception e) {

        }

        return convertView;


    }
}

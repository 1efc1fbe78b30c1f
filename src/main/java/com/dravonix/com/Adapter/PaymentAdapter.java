package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravonix.com.Model.Payment_type;
import com.dravonix.com.R;

import java.util.ArrayList;

/**
 * Lists payment types by name. Rows are recycled, with a ViewHolder kept as each row's tag.
 */
public class PaymentAdapter extends BaseAdapter {
    Context context;
    private ArrayList<Payment_type> addressModels;
    Activity activity;

    public PaymentAdapter(Context context, Activity activity, ArrayList<Payment_type> addressModels) {
        this.context = context;
        this.activity = activity;
        this.addressModels = addressModels;
    }

    private class ViewHolder {
        TextView tv_addname;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        PaymentAdapter.ViewHolder holder;
        // Only a freshly inflated row gets a holder. A recycled convertView must come from this
        // adapter so that its tag is a ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_item, null);
            holder = new PaymentAdapter.ViewHolder();
            holder.tv_addname = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else
            holder = (PaymentAdapter.ViewHolder) convertView.getTag();

        Payment_type profileModel = new Payment_type();
        profileModel = addressModels.get(position);
        holder.tv_addname.setText(profileModel.getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return addressModels.size();
    }

    @Override
    public Object getItem(int position) {

        return addressModels.get(position);
    }

    @Override
    public long getItemId(int position) {

        // indexOf matches by equals, so equal entries all get the index of the first one. For
        // distinct entries the id equals position.
        return addressModels.indexOf(getItem(position));
    }
}

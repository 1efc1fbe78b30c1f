/*
 * Lists payment types by name in an adapter-backed view, reusing recycled rows through a view
 * holder stored in each row's tag.
 */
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

public class PaymentAdapter extends BaseAdapter {
    Context context;
    private ArrayList<Payment_type> paymentTypes;
    Activity activity;

    public PaymentAdapter(Context context, Activity activity, ArrayList<Payment_type> paymentTypes) {
        this.context = context;
        this.activity = activity;
        this.paymentTypes = paymentTypes;
    }

    private class ViewHolder {
        TextView tvName;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        PaymentAdapter.ViewHolder holder;
        // A new row is inflated and its text view looked up once. A recycled row gets its holder
        // back from the tag and skips the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.payment_item, null);
            holder = new PaymentAdapter.ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.textview);

            convertView.setTag(holder);
        } else
            holder = (PaymentAdapter.ViewHolder) convertView.getTag();

        holder.tvName.setText(paymentTypes.get(position).getName());

        return convertView;
    }

    @Override
    public int getCount() {
        return paymentTypes.size();
    }

    @Override
    public Object getItem(int position) {

        return paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Looks the item up and then finds its index again, which equals position when entries are
        // distinct. If the same entry appears at positions 1 and 3, both report id 1.
        return paymentTypes.indexOf(getItem(position));
    }
}

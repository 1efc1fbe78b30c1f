/*
 * Binds each mPlaceorder_detail to a row of item_placeorder, showing its order id, date, amount,
 * payment type and a colored status, and opens ViewOrder with that order when the row's view link
 * is tapped. Rows are recycled through a ViewHolder kept in the view's tag, so getView rebinds the
 * texts and the click listener on each call. The status string is parsed to an int, which picks
 * both the status label and the entry of color with the same index.
 */
package com.dravonix.com.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dravonix.com.Activity.ViewOrder;
import com.dravonix.com.Model.mPlaceorder_detail;
import com.dravonix.com.R;

import java.util.ArrayList;

public class Adapter_PlaceOrderDetail extends BaseAdapter {
    private ArrayList<mPlaceorder_detail> alOrder;
    Fragment context;
    LayoutInflater inflater;

    /**
     * Indexed by the numeric order status: status 2 uses color[2], "#FF3232", for "Accepted".
     * Statuses 1 to 5 all fall inside the six entries.
     */
    String[] color = {"#FF3232", "#5ec639", "#FF3232", "#9232ff", "#1116EC","#000000"};

    public Adapter_PlaceOrderDetail(Fragment ctx, ArrayList<mPlaceorder_detail> aList) {
        alOrder = aList;
        this.context = ctx;
        // The fragment must already be attached, since getActivity() supplies the inflater here.
        inflater = (LayoutInflater) ctx.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alOrder.size();
    }

    @Override
    public mPlaceorder_detail getItem(int position) {
        return alOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position through getItem.
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_placeorder, null);
            viewHolder = new ViewHolder();
            viewHolder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
            viewHolder.tvDateTime = (TextView) convertView.findViewById(R.id.tvOrderDateId);
            viewHolder.tvPayable = (TextView) convertView.findViewById(R.id.tvPayableAmountId);
            viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tvOrderTypeId);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatusId);
            viewHolder.tvViewOrder = (TextView) convertView.findViewById(R.id.tvViewOrderId);
            viewHolder.tv_handshake_code=(TextView) convertView.findViewById(R.id.tv_handshake_code);
            // The holder stays on the view, so a recycled row takes the else branch and skips the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         // The status must be a numeric string; anything else makes Integer.parseInt throw
         // NumberFormatException and the row fails to bind.
         int status_id=Integer.parseInt(getItem(pos).getStatus());

        // For a grand total of 250, status 4 (Delivered) reads "Paid Amount : ₹ 250" and every
        // other status reads "Payable Amount : ₹ 250".
        viewHolder.tvPayable.setText((status_id == 4 ? "Paid " : "Payable") + " Amount : ₹ " + getItem(pos).getGrand_total());

        viewHolder.tvOrderId.setText("Order ID : " + getItem(pos).getOrder_id());
        viewHolder.tvDateTime.setText("Date : " + getItem(pos).getOrderDate());
        // Payment status "2" shows Wallet and "3" shows ONLINE. Any other value, including "1",
        // shows COD, and the match ignores case.
        viewHolder.tvOrderType.setText("Order Type : " + (getItem(pos).getPayment_status().equalsIgnoreCase("2") ? "Wallet" : (getItem(pos).getPayment_status().equalsIgnoreCase("3") ? "ONLINE" : "COD")));


        // Each branch builds an HTML fragment with a black "Status:" prefix and the label in its
        // status color, which Html.fromHtml turns into styled text.
        if (status_id == 1) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Pending</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }
        else if (status_id == 2) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Accepted</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }
        else if (status_id == 3) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Dispatched</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
            viewHolder.tv_handshake_code.setVisibility(View.GONE);
            viewHolder.tv_handshake_code.setText("Handshake Code: "+getItem(pos).getCompleted_otp());
        }
        else if (status_id == 4) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Delivered</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
            viewHolder.tv_handshake_code.setVisibility(View.GONE);
            viewHolder.tv_handshake_code.setText("Handshake Code: "+getItem(pos).getCompleted_otp());
        }
        else if (status_id == 5) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Cancelled</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }


        // Set again on every bind so the listener captures this call's pos, not the position the
        // recycled view was first built for.
        viewHolder.tvViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getActivity(), ViewOrder.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The whole order object goes in the "order" extra, which compiles only because
                // mPlaceorder_detail is Serializable or Parcelable.
                intent.putExtra("order", getItem(pos));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's seven text views, looked up once when the row is inflated.
     */
    public class ViewHolder {
         TextView tvOrderId, tvDateTime, tvPayable, tvOrderType, tvStatus, tvViewOrder,tv_handshake_code;
    }
}

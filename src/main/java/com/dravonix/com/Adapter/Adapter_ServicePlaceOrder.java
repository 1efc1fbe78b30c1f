/*
 * Binds each Service_Model booking to the same item_placeorder row layout used for product orders,
 * reusing its fields for category and service name. Tapping the row's view link opens
 * ViewServiceOrder with that booking. The status codes differ from product orders: 0 is Pending, 3
 * Accepted, 4 Picked, 1 Completed and 2 Cancelled, and each takes its color from the color entry
 * at the same index.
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

import com.dravonix.com.Activity.ViewServiceOrder;
import com.dravonix.com.Model.Service_Model;
import com.dravonix.com.R;

import java.util.ArrayList;

public class Adapter_ServicePlaceOrder extends BaseAdapter {
    private ArrayList<Service_Model> alOrder;
    Fragment context;
    LayoutInflater inflater;

    /**
     * Indexed by service status, so Accepted (3) uses "#9232ff" and Pending (0) uses "#FF3232".
     */
    String[] color = {"#FF3232", "#5ec639", "#FF3232", "#9232ff", "#1116EC","#000000"};

    public Adapter_ServicePlaceOrder(Fragment ctx, ArrayList<Service_Model> aList) {
        alOrder = aList;
        this.context = ctx;
        // Needs the fragment attached, as getActivity() provides the inflater.
        inflater = (LayoutInflater) ctx.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alOrder.size();
    }

    @Override
    public Service_Model getItem(int position) {
        return alOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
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


            // The tag keeps the holder, so recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Throws NumberFormatException if the status is not numeric.
        int status_id=Integer.parseInt(getItem(pos).getStatus());

        // The amount field of this shared layout shows the category instead.
        viewHolder.tvPayable.setText( "Category : " + getItem(pos).getCat_name());
        viewHolder.tvOrderId.setText("Order ID : " + getItem(pos).getOrder_id());
        viewHolder.tvDateTime.setText("Date : " + getItem(pos).getOrder_date());
        // The order type field shows the service name.
        viewHolder.tvOrderType.setText("Service Name : " + getItem(pos).getService_name());

        // Only Accepted (3) and Completed (1) show the handshake code row with the code; every
        // other status hides it, also on a recycled row.
        viewHolder.tv_handshake_code.setVisibility(View.GONE);
        // Each branch wraps its label in a font tag of the status color and renders it with
        // Html.fromHtml.
        if (status_id == 0) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Pending</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }
        else if (status_id == 3) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Accepted</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
            viewHolder.tv_handshake_code.setVisibility(View.VISIBLE);
            viewHolder.tv_handshake_code.setText("Handshake Code: "+getItem(pos).getCompleted_otp());
        }
        else if (status_id == 4) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Picked</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }
        else if (status_id == 1) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Completed</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
            viewHolder.tv_handshake_code.setVisibility(View.VISIBLE);
            viewHolder.tv_handshake_code.setText("Handshake Code: "+getItem(pos).getCompleted_otp());
        }
        else if (status_id == 2) {
            String s = "<font color=#000000>Status: </font> <font color="+color[status_id]+">Cancelled</font>";
            viewHolder.tvStatus.setText(Html.fromHtml(s));
        }


        // Rebound on each bind so the click sends the booking at the current pos.
        viewHolder.tvViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getActivity(), ViewServiceOrder.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Passing the Service_Model as an extra compiles only because it is Serializable
                // or Parcelable.
                intent.putExtra("order", getItem(pos));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's seven text views, looked up once per inflated row.
     */
    public class ViewHolder {
         TextView tvOrderId, tvDateTime, tvPayable, tvOrderType, tvStatus, tvViewOrder,tv_handshake_code;
    }
}

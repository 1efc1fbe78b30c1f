/*
 * Shows a list of saved addresses, one row each, with a label for the address type and the
 * complete address joined to the GPS address by a comma. Each row offers two actions. Delete goes
 * through the hosting AllAddress screen. Select opens ShippingDetails with the address fields as
 * extras. Rows reuse inflated views through a ViewHolder stored as the view's tag.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravonix.com.Activity.AllAddress;
import com.dravonix.com.Activity.ShippingDetails;
import com.dravonix.com.Model.Address_model;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;

import java.util.ArrayList;

public class Adapter_Address extends BaseAdapter {
	/**
	 * Backing list read by getCount and getItem; the adapter holds the caller's list itself, not a
	 * copy.
	 */
	public ArrayList<Address_model> al;
	 Utils utils;
		 ProgressDialog dialog;
		  SharedPreferences sp;
		  SharedPreferences.Editor ed;
	public Activity context;
	LayoutInflater inflater;
		
	
	public Adapter_Address(Activity context, ArrayList<Address_model> al) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.al = al;
	}

		

	

	@Override
	public int getCount() {
		return al.size();
	}

	@Override
	public Address_model getItem(int position) {
		return al.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView tv,tvtype;
		ImageView ivDel;
		public TextView tvSelectId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		sp=PreferenceManager.getDefaultSharedPreferences(context);
		ed=sp.edit();
	
		 utils=new Utils(context);
		
		dialog=new ProgressDialog(context);
		dialog.setMessage("Loading...");
		
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_address, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.tvNameId);
			holder.tvtype = (TextView) convertView.findViewById(R.id.tvHomeId);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDelId);
			holder.tvSelectId = (TextView) convertView.findViewById(R.id.tvSelectId);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The address type must be a decimal integer string, or parseInt throws
		// NumberFormatException. 0 shows HOME and 1 shows WORK. 2 with a blank others field shows
		// Other. Every other case shows the others text, so type 2 with others "Garage" shows
		// Garage.
		int type = Integer.parseInt(getItem(position).getAddress_type());

		holder.tvtype.setText(type == 0 ? "HOME" : type == 1 ? "WORK" : type == 2
				&& getItem(position).getOthers().trim().length() == 0 ? "Other"
				: getItem(position).getOthers());
		holder.tv.setText(getItem(position).getComplete_address()+","+getItem(position).getGps_address());

		// Listeners are set again on every call, so a recycled row acts on its current position;
		// delete does nothing unless the host activity is AllAddress.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof AllAddress) {
					((AllAddress)context).Del(getItem(position).getId());
				}
			}
		});

		holder.tvSelectId.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ShippingDetails.class).putExtra("gps_address",getItem(position).getGps_address()).putExtra("address_id",getItem(position).getId()).putExtra("address_type",getItem(position).getAddress_type()).putExtra("completed_address",getItem(position).getComplete_address()));
			}
		});
		
		return convertView;
	}

	

}

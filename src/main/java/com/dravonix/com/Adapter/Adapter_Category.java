/*
 * Shows service categories as rows with a name and a Picasso-loaded image that falls back to the
 * app logo. Tapping a row opens AllServiceMan for that category, passing its id and name with
 * status "1". Views are reused through a ViewHolder stored in each view's tag.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonix.com.Activity.AllServiceMan;
import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_Category extends BaseAdapter {

	/**
	 * The caller's list, held by reference and read on every getCount and getView call.
	 */
	private ArrayList<Category_model> alCategory;
	public Activity context;
	LayoutInflater inflater;

	public Adapter_Category(Activity context, ArrayList<Category_model> alCategory) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.alCategory = alCategory;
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

		return 0;
	}

	private class ViewHolder {
		public TextView name;
		public ImageView img;
		public ProgressBar spinner;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_allcat1, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item);
			holder.img = (ImageView) convertView.findViewById(R.id.icon);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is set on every call because recycled views still carry their previous row's
		// text.
		holder.name.setText(getItem(position).getCategory());
		// Load errors show the logo, and so does an exception thrown by the call itself, so a
		// recycled row never keeps another category's image.
		try {
			Picasso.with(context).load(getItem(position).getImage()).error(R.drawable.logo).into(holder.img);
		}catch (Exception ee){
			holder.img.setImageResource(R.drawable.logo);
		}


		// The listener is replaced on each call, so a recycled row opens the category now at its
		// position; setFlags replaces any flags already on the intent with the two given.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AllServiceMan.class)
						.putExtra("cat_id",getItem(position).getId()).putExtra("name",getItem(position).getCategory())
						.putExtra("status", "1").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
		});

		return convertView;

	}

}

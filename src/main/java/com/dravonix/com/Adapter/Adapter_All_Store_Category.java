/*
 * Shows store categories as rows with a name and an image loaded by Picasso, falling back to the
 * app logo. It has no click handling and reuses inflated views through a ViewHolder kept in each
 * view's tag.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravonix.com.Model.Category_model;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_All_Store_Category extends BaseAdapter {

	private ArrayList<Category_model> alCategory;
	public Activity context;
	LayoutInflater inflater;

	public Adapter_All_Store_Category(Activity context, ArrayList<Category_model> alCategory) {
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

		// A new row is inflated only when there is no view to recycle; otherwise the holder saved
		// with setTag is reused, which skips the findViewById lookups.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_allcatstore, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item);
			holder.img = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The name is set on every call because a recycled view still shows the text of its
		// previous row.
		holder.name.setText(getItem(position).getCategory());
		// Load errors show the logo, and so does an exception thrown by the call itself, so a
		// recycled row never keeps the image it showed before.
		try {
			Picasso.with(context).load(getItem(position).getImage()).error(R.drawable.logo).into(holder.img);
		}catch (Exception ee){
			holder.img.setImageResource(R.drawable.logo);
		}

		return convertView;

	}

}

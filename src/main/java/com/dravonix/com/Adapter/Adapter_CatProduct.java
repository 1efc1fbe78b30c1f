/*
 * Shows products in a RecyclerView as cards sized to half the screen width, with name, MRP and
 * selling price, discount, image and a veg marker, plus add and plus/minus quantity controls. Each
 * quantity change updates the product model, redraws the list and reports the product to the
 * hosting AllProduct activity, which must be the context since the listeners cast to it. Adding is
 * allowed only when the cart read through utils.con is empty or holds items from the same store;
 * otherwise a dialog offers to clear the cart.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dravonix.com.Activity.AllProduct;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.GB_Application;
import com.dravonix.com.Util.ImageLoadProcess;
import com.dravonix.com.Util.Utils;

import java.util.ArrayList;

public class Adapter_CatProduct extends RecyclerView.Adapter<Adapter_CatProduct.MyViewHolder> {

	
	public Activity context;
	LayoutInflater inflater;
	 /**
	  * Card width in pixels, half the screen width minus 30; a 1080-pixel-wide screen gives 1080 /
	  * 2 - 30 = 510.
	  */
	 int width;
	 Utils utils;
	 /**
	  * Cart contents from utils.con.getCheckedItem(), replaced on every bind, so a click on any
	  * row reads the list fetched by the latest bind.
	  */
	 ArrayList<M_Product> alProduct;
	private ArrayList<M_Product> al;
	

	public Adapter_CatProduct(Activity context, ArrayList<M_Product> al) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		width = (displayMetrics.widthPixels / 2 -30);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.al = al;
	}
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		ImageView ivVeg_NonVeg;
		public TextView tvMrp;
		TextView tvSellingPrice;
		TextView tvdiscountId;
		TextView tvQty;
		public ImageView image;
		public ProgressBar spinner;
		public LinearLayout ll, llQuantity, llQAdd, llQMinus;
		public FrameLayout llAdd;

		public MyViewHolder(View v) {
			super(v);

			name = (TextView) v.findViewById(R.id.name);
			image = (ImageView) v.findViewById(R.id.img);
			spinner = (ProgressBar) v.findViewById(R.id.loading);
			ll = (LinearLayout) v.findViewById(R.id.llId);
			llQuantity = (LinearLayout) v.findViewById(R.id.llQuantityId);
			llAdd = (FrameLayout) v.findViewById(R.id.llAddId);
			llQAdd = (LinearLayout) v.findViewById(R.id.llQAddId);
			llQMinus = (LinearLayout) v.findViewById(R.id.llQMinusId);
			tvSellingPrice = (TextView) v.findViewById(R.id.tvSellingPriceId);
			tvdiscountId  = (TextView) v.findViewById(R.id.tvdiscountId);
			tvQty = (TextView) v.findViewById(R.id.tvQtyId);
			tvMrp = (TextView) v.findViewById(R.id.tvMrpId);
			ivVeg_NonVeg=(ImageView)v.findViewById(R.id.ivVegId);
		}
	}


	// Create new views (invoked by the layout manager)
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view
		View itemLayoutView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_cat_product, parent, false);


		MyViewHolder holder = new MyViewHolder(itemLayoutView);
		return holder;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// Applies the half-screen width to every bound card, whether new or recycled.
		holder.ll.getLayoutParams().width = width;
		holder.ll.requestLayout();
		holder.name.setText(getItem(position).getName());

		// Prices are compared as strings ignoring case. When they match, the MRP is hidden and the
		// discount text emptied. Otherwise both are shown, with the discount as a percentage such
		// as "20 % Off ".
		if(getItem(position).getMrp().equalsIgnoreCase(getItem(position).getSelling_price())){

			holder.tvMrp.setVisibility(View.GONE);

			holder.tvdiscountId.setText("");
		}
		else
		{
			holder.tvMrp.setVisibility(View.VISIBLE);
			holder.tvdiscountId.setVisibility(View.VISIBLE);

			holder.tvdiscountId.setText(getItem(position).getDiscount()+" % Off ");
		}
		holder.tvMrp.setText( "₹ "+getItem(position).getMrp());
		// The strike-through flag is OR-ed into the existing paint flags, so setting it again on a
		// recycled view changes nothing.
		holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tvSellingPrice.setText("₹ "+getItem(position).getSelling_price());
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
		utils = new Utils(context);

		ImageLoader.getInstance().displayImage(getItem(position).getImage(),
				holder.image, GB_Application.getImgOption(R.drawable.logo),
				new ImageLoadProcess(holder.spinner));
		// Quantity 0 shows the add button and hides the plus/minus controls; any other quantity
		// does the reverse.
		holder.llAdd.setVisibility(getItem(position).getQty() == 0 ? View.VISIBLE
				: View.GONE);
		holder.llQuantity.setVisibility(getItem(position).getQty() == 0 ? View.GONE
				: View.VISIBLE);
		holder.tvQty.setText("" + getItem(position).getQty());

		alProduct = utils.con.getCheckedItem();

		holder.llAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// An empty cart, or a first cart item whose store id matches this product's
				// ignoring case, lets the product be added.
				if(alProduct.size()==0)
				{
					int quantity = getItem(position).getQty() + 1;
					getItem(position).setQty(quantity);
					Adapter_CatProduct.this.notifyDataSetChanged();
					((AllProduct) context).plus_minusQty(getItem(position));
				}
				else
				{
						if(alProduct.get(0).getStore_id().equalsIgnoreCase(getItem(position).getStore_id()))
						{
							int quantity = getItem(position).getQty()+1;
							getItem(position).setQty(quantity);
							Adapter_CatProduct.this.notifyDataSetChanged();
							((AllProduct) context).plus_minusQty(getItem(position));

						}
					else
						{
							// Cart holds items from another store: ask before clearing it
							final Dialog dialog1 = new Dialog(context);
							dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog1.setContentView(R.layout.popup_notice);
							dialog1.setCancelable(false);
							dialog1.setCanceledOnTouchOutside(false);

							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.copyFrom(dialog1.getWindow().getAttributes());
							lp.width = WindowManager.LayoutParams.MATCH_PARENT;
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							lp.gravity = Gravity.CENTER;
							dialog1.getWindow().setAttributes(lp);
							dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
							dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


							Button btnYes=dialog1.findViewById(R.id.btnupdate);
							Button btnNo=dialog1.findViewById(R.id.btnexit);

							btnYes.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Yes clears all cart data and refreshes the checkout footer,
									// but leaves the tapped product's quantity unchanged.
									Adapter_CatProduct.this.notifyDataSetChanged();
									utils.con.deleteAllData();
									((AllProduct) context).manageCheckoutFooter();
									dialog1.dismiss();
								}
							});

							btnNo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {

									dialog1.dismiss();
								}
							});

							dialog1.show();

						}
				}



			}
		});
		// Plus has no store check; these controls are visible only while the quantity is above
		// zero.
		holder.llQAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int quantity = getItem(position).getQty() + 1;
				getItem(position).setQty(quantity);
				Adapter_CatProduct.this.notifyDataSetChanged();
				((AllProduct) context).plus_minusQty(getItem(position));
			}
		});
		holder.llQMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Minus never goes below zero: at quantity 0 it computes -1 and clamps to 0, and
				// the host is still told of the product.
				int quantity = getItem(position).getQty() - 1;
				if (quantity < 0) {
					quantity = 0;
				}
				getItem(position).setQty(quantity);
				Adapter_CatProduct.this.notifyDataSetChanged();
				((AllProduct) context).plus_minusQty(getItem(position));
			}
		});

		holder.ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int s = getItemCount();

			}
		});

		// The marker is hidden first so a recycled card does not keep it. is_vag "2" leaves it
		// hidden, "1" shows veg and any other value shows non-veg.
		holder.ivVeg_NonVeg.setVisibility(View.GONE);
		if (!getItem(position).getIs_vag().equalsIgnoreCase("2")) {
			holder.ivVeg_NonVeg.setVisibility(View.VISIBLE);
			holder.ivVeg_NonVeg.setImageResource(getItem(position)
					.getIs_vag().equalsIgnoreCase("1") ? R.drawable.veg
					: R.drawable.non_veg);
		}
	}




	@Override
	public int getItemCount() {
		return al.size();
	}
	/**
	 * Positions come from the RecyclerView and must lie within the list, or get throws
	 * IndexOutOfBoundsException.
	 */
	private M_Product getItem(int pos) {
		return al.get(pos);
	}

}

/*
 * Binds product cards, each sized to just under half the screen width, showing name, prices,
 * discount, image, a veg marker and add, plus and minus quantity controls. Quantity taps change
 * the M_Product objects in place, call notifyDataSetChanged so every row rebinds from the new
 * counts, and then hand the product to the hosting StoreDetails through plus_minusQty. Before the
 * first add, the cart read through Utils is checked so that only one store's products go in. A
 * product from a different store opens a dialog that can empty the cart with deleteAllData and
 * refresh the footer with manageCheckoutFooter. The context must therefore be a StoreDetails
 * activity, or the casts throw ClassCastException.
 */
package com.dravonix.com.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dravonix.com.Activity.StoreDetails;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.GB_Application;
import com.dravonix.com.Util.ImageLoadProcess;
import com.dravonix.com.Util.Utils;

import java.util.ArrayList;

public class Adapter_TopProduct extends RecyclerView.Adapter<Adapter_TopProduct.MyViewHolder> {

    /**
     * The caller's list is kept by reference, so quantities set by the buttons change the same
     * M_Product objects the caller holds.
     */
    private ArrayList<M_Product> al;

    public Activity context;
    LayoutInflater inflater;
    Utils utils;
    /**
     * Holds the cart as it was read at the last add tap; it is refreshed on every tap before it is
     * checked.
     */
    ArrayList<M_Product> alProduct;
    /**
     * Card width in pixels, computed once in the constructor and applied on every bind.
     */
    int width;

    public Adapter_TopProduct(Activity con, ArrayList<M_Product> products) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        con.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width1 = displaymetrics.widthPixels/2;
        // Half the screen width less 30 pixels: for example, 1080 px wide gives 540, then 510.
        width=width1-30;
        this.context = con;
        inflater = (LayoutInflater) context.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        this.al = products;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_product, parent, false);
        return new MyViewHolder(v);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Width is set on every bind because recycled holders come back with the layout's own
        // width.
        ViewGroup.LayoutParams lp = holder.ll.getLayoutParams();
        lp.width =width;
        holder.ll.requestLayout();
        holder.name.setText(getItem(position).getName());
        // Prices are compared as text, ignoring case: "100" against "100" hides the MRP and blanks
        // the discount, while "120" against "100" shows both.
        if(getItem(position).getMrp().equalsIgnoreCase(getItem(position).getSelling_price())){
            holder.tvMrp.setVisibility(View.GONE);
            holder.tvdiscountId.setText("");
        }else{
            holder.tvMrp.setVisibility(View.VISIBLE);
            holder.tvdiscountId.setVisibility(View.VISIBLE);
            // The percentage comes straight from the model's discount field and is not derived
            // from the two prices here.
            holder.tvdiscountId.setText(getItem(position).getDiscount()+" % Off ");
        }
        holder.tvMrp.setText("\u20B9 "+getItem(position).getMrp());
        // OR-ing in the strike-through flag leaves it set when a holder is rebound, so repeat
        // binds cause no harm.
        holder.tvMrp.setPaintFlags(holder.tvMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvSellingPrice.setText("\u20B9 "+getItem(position).getSelling_price());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // The add listener reaches the cart through this Utils, so it must exist before a tap
        // happens.
        utils = new Utils(context);
        ImageLoader.getInstance().displayImage(getItem(position).getImage(), holder.image, GB_Application.getImgOption(R.drawable.logo),
                new ImageLoadProcess(holder.spinner));
        // The two controls are exclusive: the add button shows only at quantity 0, and the
        // quantity stepper shows at any other count.
        holder.llAdd.setVisibility(getItem(position).getQty()==0?View.VISIBLE:View.GONE);
        holder.llQuantity.setVisibility(getItem(position).getQty()==0?View.GONE:View.VISIBLE);
        holder.tvQty.setText(""+getItem(position).getQty());


        holder.llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart is read at the tap, so the check sees what other rows added since.
                alProduct = utils.con.getCheckedItem();
                // An empty cart has no store to clash with, so the product is added directly.
                if(alProduct.size()==0){
                    int qty=getItem(position).getQty()+1;
                    getItem(position).setQty(qty);
                    notifyDataSetChanged();
                    ((StoreDetails)context).plus_minusQty(getItem(position));
                }else{
                    // Only the first cart item's store id is compared, ignoring case; the cart is
                    // taken to hold a single store.
                    if(alProduct.get(0).getStore_id().equalsIgnoreCase(getItem(position).getStore_id())){
                        int qty=getItem(position).getQty()+1;
                        getItem(position).setQty(qty);
                        notifyDataSetChanged();
                        ((StoreDetails)context).plus_minusQty(getItem(position));
                    }else {
                        // The cart holds products of another store: ask whether to clear it
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_notice);
                        // With cancel and outside touch off, the dialog closes only through one of
                        // its two buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);

                        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
                        // The window's current attributes are copied first so that only width,
                        // height and gravity change.
                        lp1.copyFrom(dialog.getWindow().getAttributes());
                        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp1.gravity = Gravity.CENTER;
                        dialog.getWindow().setAttributes(lp1);
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        Button btnupdate = (Button) dialog.findViewById(R.id.btnupdate);
                        Button btnexit = (Button) dialog.findViewById(R.id.btnexit);
                        // Confirming empties the cart and refreshes the footer but does not add
                        // this product, so the user taps add again.
                        btnupdate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyDataSetChanged();
                                utils.con.deleteAllData();
                                ((StoreDetails)context).manageCheckoutFooter();
                                dialog.dismiss();
                            }
                        });
                        btnexit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        holder.llQAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus button skips the store check because it only shows once the product is
                // already in the cart.
                int qty=getItem(position).getQty()+1;
                getItem(position).setQty(qty);
                notifyDataSetChanged();
                ((StoreDetails)context).plus_minusQty(getItem(position));
            }
        });
        holder.llQMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements with a floor of zero: quantity 1 becomes 0 and the add button
                // returns, while 0 stays at 0 and plus_minusQty is still called.
                int qty=getItem(position).getQty()-1;
                if(qty<0){
                    qty=0;
                }
                getItem(position).setQty(qty);
                notifyDataSetChanged();
                ((StoreDetails)context).plus_minusQty(getItem(position));
            }
        });



        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = getItemCount();
            }
        });
        // Hidden first so that a recycled holder does not keep a marker from its previous row.
        holder.ivVeg_NonVeg.setVisibility(View.GONE);
        if (!getItem(position).getIs_vag().equalsIgnoreCase("2")) {
            holder.ivVeg_NonVeg.setVisibility(View.VISIBLE);
            // "2" means no marker, "1" shows veg, and any other value shows non_veg.
            holder.ivVeg_NonVeg.setImageResource(getItem(position).getIs_vag().equalsIgnoreCase("1")?R.drawable.veg:R.drawable.non_veg);
        }

    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    private M_Product getItem(int i) {
        return al.get(i);
    }


    /**
     * Looks up every row view once per holder so that binding avoids repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public ProgressBar spinner;
        public LinearLayout ll,llQAdd,llQMinus;
        public FrameLayout llAdd;
        public LinearLayout llQuantity;
        TextView tvSellingPrice,tvdiscountId,tvQty;
        public TextView tvMrp;
        ImageView ivVeg_NonVeg;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image =  view.findViewById(R.id.img);
            spinner =  view.findViewById(R.id.loading);
            ll =  view.findViewById(R.id.llId);

            llQuantity =  view.findViewById(R.id.llQuantityId);
            llAdd =  view.findViewById(R.id.llAddId);
            llQAdd =  view.findViewById(R.id.llQAddId);
            llQMinus =  view.findViewById(R.id.llQMinusId);

            tvSellingPrice =  view.findViewById(R.id.tvSellingPriceId);
            tvdiscountId =  view.findViewById(R.id.tvdiscountId);
            tvQty =  view.findViewById(R.id.tvQtyId);
            tvMrp =  view.findViewById(R.id.tvMrpId);
            ivVeg_NonVeg =  view.findViewById(R.id.ivVegId);

        }
    }
}

/*
 * Shows the checked cart items in a grid and lets the user change quantities, remove items and go
 * on to AllAddress. The items are loaded from utils.con.getCheckedItem into alProduct, which backs
 * the adapter. plus_minusQty and deleteItem update both that list and the store, then call
 * manageCheckoutFooter. manageCheckoutFooter recomputes the total and item count and wires up the
 * minimum-order check.
 */
package com.dravonix.com.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Adapter_ReviewOrder;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReviewOrder extends AppCompatActivity {

    GridView gvCart;
    ArrayList<M_Product> alProduct;
    Adapter_ReviewOrder adapter_reviewOrder;
    /**
     * Set by manageCheckoutFooter and read when checkout is tapped.
     */
    double total, minimum_amount;
    String totalmrp;
    Utils utils;
    String name,email,mobile,address;
    SharedPreferences sp;
    SharedPreferences.Editor ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);

        //sharedPreference
        sp = PreferenceManager.getDefaultSharedPreferences(ReviewOrder.this);
        ed = sp.edit();

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gvCart = (GridView) findViewById(R.id.lvCartId);
        //bind cart Data to adapter
        utils = new Utils(ReviewOrder.this);
        alProduct = utils.con.getCheckedItem();
        adapter_reviewOrder = new Adapter_ReviewOrder(ReviewOrder.this, alProduct);
        gvCart.setAdapter(adapter_reviewOrder);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.grid_item_anim);
        GridLayoutAnimationController controller = new GridLayoutAnimationController(anim, 0.2f, 0.2f);
        gvCart.setLayoutAnimation(controller);
        // Shows the grid when the list has items, and otherwise the no-data image.
        utils.showList(gvCart, findViewById(R.id.ivNoDataId), (alProduct != null && alProduct.size() > 0));

        findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Adds or subtracts one for the item at pos and keeps the quantity at 1 or more; for example,
     * 1 minus one gives 0, which is reset to 1. The new quantity is saved through
     * addRemoveProduct, and then the grid and footer are refreshed.
     */
    public void plus_minusQty(int pos, boolean plusNminus) {
        int qty = alProduct.get(pos).getQty();
        if (plusNminus) {
            qty++;
        } else {
            qty--;
            if (qty < 0) {
                qty = 0;
            }
        }

        if (qty == 0) {
            qty = 1;
        }

        alProduct.get(pos).setQty(qty);

        if (qty == 0) {
            utils.con.uncheckItem(alProduct.get(pos).getId());
        } else {
            utils.con.addRemoveProduct(alProduct.get(pos));
        }
        adapter_reviewOrder.notifyDataSetChanged();

        manageCheckoutFooter();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the footer, such as a price string that cannot be parsed, is
        // swallowed, and the footer keeps its earlier state.
        try {
            manageCheckoutFooter();
        } catch (Exception e) {
        }
    }

    /**
     * After the user confirms, unchecks the item in the store, removes it from alProduct,
     * refreshes the grid and the no-data view, and recalculates the footer; pos indexes alProduct
     * as the adapter shows it.
     */
    public void deleteItem(final int pos) {
        new AlertDialog.Builder(this)
                .setTitle("Delete!")
                .setMessage("Do you really want to Remove?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        utils.con.uncheckItem(alProduct.get(pos).getId());
                        alProduct.remove(pos);
                        adapter_reviewOrder.notifyDataSetChanged();
                        utils.showList(gvCart, findViewById(R.id.ivNoDataId), (alProduct != null && alProduct.size() > 0));
                        manageCheckoutFooter();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();
    }

    void manageCheckoutFooter() {

        LinearLayout llCheckoutId = (LinearLayout) findViewById(R.id.llCheckoutId);
        TextView tvTotalItemId = (TextView) findViewById(R.id.tvTotalItemId);
        TextView tvTotalPriceId = (TextView) findViewById(R.id.tvTotalPriceId);

        boolean showCheckout = false;
        int minqty = 0;
        // For an empty list, total and minimum_amount are not recalculated; instead the saved
        // store_name, email, mobile and address entries are removed, and the checkout bar is
        // hidden.
        if (alProduct.size() > 0) {
            double totalPrice = 0;
            for (int p = 0; p < alProduct.size(); p++) {
                if (alProduct.get(p).getQty() != 0)
                    showCheckout = true;
                else
                    minqty++;

                // Prices are stored as strings; for example, quantity 2 at "49.99" plus quantity 1
                // at "20" gives 119.98, shown as "₹ 119.98". A price that cannot be parsed throws
                // NumberFormatException.
                totalPrice += alProduct.get(p).getQty() * Double.parseDouble(alProduct.get(p).getSelling_price());
            }

            // The minimum order amount is taken from the first item only.
            minimum_amount = Double.parseDouble(alProduct.get(0).getMinimum_amount());
            DecimalFormat format = new DecimalFormat(".##");
            totalmrp = format.format(totalPrice);
            tvTotalPriceId.setText("\u20B9" + " " + totalmrp);
            total = totalPrice;

        } else {
            sp.edit().remove("store_name").commit();
            sp.edit().remove("email").commit();
            sp.edit().remove("mobile").commit();
            sp.edit().remove("address").commit();
        }

        llCheckoutId.setVisibility(showCheckout ? View.VISIBLE : View.GONE);
        // Counts only items with a nonzero quantity; for example, three items with one at zero
        // shows "2 Items".
        tvTotalItemId.setText((alProduct.size() - minqty) + " Items");

        ((TextView) findViewById(R.id.tvId)).setText("PROCEED");
        // This listener is replaced on every recalculation, and it reads total and minimum_amount
        // at the moment of the tap, so it uses the latest values.
        findViewById(R.id.tvCheckout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A total equal to the minimum is allowed through; for example, a minimum of 100
                // and a total of 99.5 shows the toast.
                if (minimum_amount > total) {
                    Toast.makeText(ReviewOrder.this, "Sorry, minimum order amount is " + minimum_amount, Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(ReviewOrder.this, AllAddress.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }

            }
        });
    }

}

/*
 * Runs the checkout screen: it totals the checked cart items, applies an optional promo code and a
 * server-supplied delivery fee, and places the order. onCreate sums price times quantity into
 * tamount, then calData and getDeliverycharges work out g_d_total, the payable amount;
 * getprocode_used changes it when a code is validated. Placing an order either goes straight to
 * getConfirmOrder or first opens a Razorpay Checkout, whose success callback then calls
 * getConfirmOrder. After the order header is accepted, getInsertservice stores each cart line and
 * opens the success page once every line has been stored. The totals live in shared fields that
 * each of these steps reads and rewrites, so the order in which they run matters.
 */
package com.dravonix.com.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Adapter.Adapter_Offer_SeeAll;
import com.dravonix.com.Adapter.Adapter_ShippingProduct;
import com.dravonix.com.Adapter.PaymentAdapter;
import com.dravonix.com.Fonts.EditText_Medium;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Model.M_Delivery_Char;
import com.dravonix.com.Model.M_Offer;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.Model.Payment_type;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;
import com.dravonix.com.Util.NonScrollListView;
import com.dravonix.com.Util.Utils;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShippingDetails extends AppCompatActivity implements PaymentResultListener {

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    ArrayList<M_Product> alProduct;
    ProgressDialog dialog;
    NonScrollListView lv;
    double tamount = 0.0;
    double gtotal = 0.0;
    double gtotalflat = 0.0;
    double g_d_total = 0.0;
    double coupon_discount = 0.0;
    double flat_minAmt;
    /**
     * tvCouponPer and coupon_perId are both bound to the same view, R.id.coupon_perId.
     */
    TextView tvTAmountId, coupon_perId, coupon_discountId, tvGTotalId, tvHomeId, tvaddress, tvcashback, txt_coupon_dicount, tvCouponPer;
    Button btnPlaceOrder;
    Spinner spPaymentMethodId;
    /**
     * Payment type chosen in the spinner, parsed from the server list; it stays 0 until
     * getpaymentType fills the spinner, and 0 sends the order without opening Checkout.
     */
    int payment = 0;
    ArrayList<Payment_type> PaymentModels;
    /**
     * Coupon kind reported by the server; getprocode_used acts on 1 (flat amount) and 2
     * (percentage), and the value is sent with the order.
     */
    int coupon_type = 0;
    TextView deliveryChargesId, deliveryChargeStmt;
    /**
     * "0" after calData and "1" after a flat coupon is accepted; getDeliverycharges uses it to
     * choose which base amount the fee is added to.
     */
    String flat_status;
    /**
     * d_charge is the bill threshold below which the fee applies, and d_charge_ttl is the fee
     * itself; both are refreshed on every getDeliverycharges response.
     */
    double d_charge, d_charge_ttl;
    /**
     * Fee actually sent with the order; it is set to d_charge_ttl below the threshold and reset to
     * 0 in the non-flat case above it.
     */
    double deliverycharge;
    String order_id = null;
    String gandamt;

    String totalgrand;
    String totalmrp;
    Dialog dialog_promocode;
    EditText_Medium etPromocode;
    ListView lvPromocode;
    ArrayList<M_Offer> alOffers;
    String success;

    Utils utils;
    String coupon_per = "0";
    int coupon_position;

    String address_type, completed_address;
    /**
     * Promo code sent with the order; "0" means no code is applied.
     */
    String userEnterCode = "0";

    int shipping_charge = 0;
    /**
     * Count of order lines still waiting for a successful insert; the success page opens when it
     * reaches zero.
     */
    int lines_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_details);
        utils = new Utils(ShippingDetails.this);
        // Everything below reads alProduct.get(0) for the store id, so the screen expects at least
        // one checked item.
        alProduct = utils.con.getCheckedItem();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");

        sp = PreferenceManager.getDefaultSharedPreferences(ShippingDetails.this);
        ed = sp.edit();

        lv = (NonScrollListView) findViewById(R.id.productlist);

        spPaymentMethodId = (Spinner) findViewById(R.id.spPaymentMethodId);
        tvTAmountId = (TextView) findViewById(R.id.tvTAmountId);
        coupon_perId = (TextView) findViewById(R.id.coupon_perId);
        coupon_discountId = (TextView) findViewById(R.id.coupon_discountId);
        tvGTotalId = (TextView) findViewById(R.id.tvGTotalId);
        tvHomeId = (TextView) findViewById(R.id.tvHomeId);
        tvaddress = (TextView) findViewById(R.id.tvaddress);
        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        tvcashback = (TextView) findViewById(R.id.tvCashbackid);
        txt_coupon_dicount = (TextView) findViewById(R.id.txt_coupon_dicount);
        tvCouponPer = (TextView) findViewById(R.id.coupon_perId);


        deliveryChargesId = (TextView) findViewById(R.id.deliveryChargesId);
        deliveryChargeStmt = (TextView) findViewById(R.id.deliveryChargeStmt);


        // The caller must supply address_type, because equalsIgnoreCase is called on the extra
        // directly; "0" shows Home, "1" shows WORK, and any other value shows Other.
        if (getIntent().getStringExtra("address_type").equalsIgnoreCase("0")) {
            tvHomeId.setText("Home");
        } else if (getIntent().getStringExtra("address_type").equalsIgnoreCase("1")) {
            tvHomeId.setText("WORK");
        } else {
            tvHomeId.setText("Other");
        }

        // Shows the GPS address and the typed address as one line, e.g. "Sector 5 ,Flat 12".
        tvaddress.setText(getIntent().getStringExtra("gps_address") + " ," + getIntent().getStringExtra("completed_address"));

        Adapter_ShippingProduct adapterItem = new Adapter_ShippingProduct(ShippingDetails.this, alProduct);
        lv.setAdapter(adapterItem);

        // Builds tamount from price times quantity, e.g. 120 × 2 plus 60 × 1 gives 300. tamount is
        // not changed anywhere after this loop, so every later total starts from it.
        for (int i = 0; i < alProduct.size(); i++) {
            double d = Double.parseDouble(alProduct.get(i).getSelling_price());
            double productqty = alProduct.get(i).getQty();
            double amount = d * productqty;
            gtotal = gtotal + amount;
            tamount = amount + tamount;


        }
        // This label is rewritten almost at once by calData, which formats the same amount again.
        totalmrp = new DecimalFormat(".##").format(gtotal);

        tvTAmountId.setText("₹ " + totalmrp);
        tvGTotalId.setText("₹ " + totalmrp);
        // Works out the totals with no coupon and fetches the delivery fee, so g_d_total has a
        // value before the order can be placed.
        calData(0.0);


        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Payment type 0 places the order at once; any other type collects payment first
                // and places the order from onPaymentSuccess.
                if (payment == 0) {
                    // Each attempt gets a new random id; the line items are stored under the id
                    // that the server returns, not this one.
                    order_id = getOrder_Id();
                    Date c = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formattedDate = df.format(c);
                    // English symbols keep the decimal point as '.' whatever the device locale is,
                    // e.g. 1234.567 becomes "1234.57".
                    gandamt = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(g_d_total);
                    getConfirmOrder(order_id, formattedDate, gandamt);
                } else {
                    // Converts rupees to a whole number of paise, e.g. 249.5 × 100 = 24950.
                    long amountValue = Math.round(g_d_total * 100);

                    Log.e("datatata",""+amountValue);
                    // Amount in paise for the payment gateway
                    String amount = String.valueOf(amountValue);
                    Log.e("asfg",""+amount);
                    startPayment(amount);
                }


            }
        });


        // Removing the applied code restores the promo link and recomputes the totals with a 0
        // percent discount through calData.
        findViewById(R.id.ivCloseCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                findViewById(R.id.tvPromocode).setVisibility(View.VISIBLE);
                findViewById(R.id.llPromocode).setVisibility(View.GONE);
                userEnterCode = "0";
                coupon_type = 1;
                coupon_per = "0.0";
                calData(Double.parseDouble(coupon_per));
            }
        });


        // The offer dialog is built again on every tap, and the store's offer list is fetched
        // again each time through getofferpromocode.
        findViewById(R.id.tvPromocode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog_promocode = new Dialog(ShippingDetails.this);
                dialog_promocode.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_promocode.setContentView(R.layout.popup_offer);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog_promocode.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.CENTER;
                dialog_promocode.getWindow().setAttributes(params);
                dialog_promocode.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog_promocode.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                lvPromocode = (ListView) dialog_promocode.findViewById(R.id.lvPromocode);
                etPromocode = (EditText_Medium) dialog_promocode.findViewById(R.id.etPromocode);


                new getofferpromocode().execute();

                dialog_promocode.findViewById(R.id.icCloseId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog_promocode.dismiss();

                    }
                });


                dialog_promocode.findViewById(R.id.llBackId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog_promocode.dismiss();


                    }
                });


                dialog_promocode.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        Log.e("total", "" + gtotal);
                        Log.e("flat_minAmt", "" + flat_minAmt);

                        // The code typed in the dialog (or placed there by setPromo) is validated
                        // only when Apply is pressed.
                        userEnterCode = etPromocode.getText().toString().trim();

                        if (etPromocode.getText().toString() == null || etPromocode.getText().toString().length() == 0) {

                            Toast.makeText(ShippingDetails.this, "Please Enter Promocode", Toast.LENGTH_SHORT).show();

                        } else {

                            userEnterCode = etPromocode.getText().toString().trim();

                            ((TextView) findViewById(R.id.tvCode)).setText(userEnterCode);
                            dialog_promocode.dismiss();


                            // Codes are checked against the store of the first cart item.
                            getprocode_used(alProduct.get(0).getStore_id(), userEnterCode);

                        }
                    }
                });

                dialog_promocode.show();

            }


        });


        getpaymentType();


    }

    /**
     * Sends the order header, then starts one insert call per cart line. The g_d_total parameter
     * hides the field of the same name, so the server gets the formatted string passed in, not the
     * raw double.
     */
    public void getConfirmOrder(final String Order_Id, String Date, String g_d_total) {
        final ProgressDialog loading = new ProgressDialog(ShippingDetails.this);
        loading.setMessage("Loading...");
        loading.show();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface Interface = adapter.create(ApiInterface.class);
        // The user id comes from the default preferences ("" if missing), and the address fields
        // come from the launching intent; the coupon, fee and subtotal values are whatever the
        // fields hold at the moment of the call.
        Call<Login_Model> Call = Interface.getConformorder(sp.getString("id", ""), Order_Id, getIntent().getStringExtra("address_id"), getIntent().getStringExtra("gps_address"), getIntent().getStringExtra("completed_address"), getIntent().getStringExtra("address_type"), Date, userEnterCode,
                "" + coupon_discount, String.valueOf(coupon_type), "" + deliverycharge, String.valueOf(tamount), String.valueOf(g_d_total), String.valueOf(payment), alProduct.get(0).getStore_id());
        Call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {


                Log.e("responsecode", response.toString());

                if (response.code() == 200) {


                    // Only success "1" goes on to store the lines; any other value is reported as
                    // an order that was already placed. A non-200 reply only closes the loader.
                    if (response.body().getSuccess().equals("1")) {


                        // The counter is set before any insert is queued, so each callback
                        // decrements from the full line count.
                        lines_left = alProduct.size();
                        for (int i = 0; i < alProduct.size(); i++) {
                            double d = Double.parseDouble(alProduct.get(i).getSelling_price());
                            double z = alProduct.get(i).getQty();
                            // Line total is price times quantity, e.g. 120 × 2 = 240, sent as
                            // text.
                            double amount = d * z;

                            getInsertservice(response.body().getOrder_id(), alProduct.get(i).getId(), alProduct.get(i).getStore_id(), alProduct.get(i).getName(), String.valueOf(alProduct.get(i).getQty()),
                                    alProduct.get(i).getSelling_price(), String.valueOf(amount), alProduct.get(i).getImage());

                        }

                    } else {

                        Toast.makeText(ShippingDetails.this, "you already placed order", Toast.LENGTH_SHORT).show();
                    }
                }

                loading.dismiss();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(ShippingDetails.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /** Stores one line of the order; the success page opens once every line is stored. */
    public void getInsertservice(final String order_id, String product_id, String store_id, String name, String qty, String selling_price, String Total, String image1) {
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface Interface = adapter.create(ApiInterface.class);
        Call<Login_Model> Call = Interface.getinsertproductOrder(order_id, product_id, store_id, name, qty, selling_price, Total, image1);
        Call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("responsecode", response.toString());
                // Retrofit delivers these callbacks on the main thread, so the decrement runs on
                // one thread. A failed line leaves the counter above zero, and the success page
                // then does not open.
                if (response.code() == 200 && response.body().getSuccess().equals("1")) {
                    if (--lines_left == 0) {
                        // NEW_TASK with CLEAR_TASK clears the task under the success page, so Back
                        // cannot return to checkout; the model_1 extra from the launching intent
                        // is passed on unchanged.
                        startActivity(new Intent(ShippingDetails.this, SuccessPage.class)
                                .putExtra("Order_id", order_id)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra("model_1", getIntent().getSerializableExtra("model_1")));
                        finish();
                    }
                } else {
                    Toast.makeText(ShippingDetails.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                Toast.makeText(ShippingDetails.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Validates a typed code with the server for this user and store, then applies it as a flat or
     * a percentage discount. A rejected code resets the coupon state.
     */
    public void getprocode_used(String store_id, String offer_code) {
        // Replaces the shared dialog field, so getofferpromocode later shows and dismisses this
        // instance.
        dialog = new ProgressDialog(ShippingDetails.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface Interface = adapter.create(ApiInterface.class);
        Call<Login_Model> Call = Interface.getprocode_used(sp.getString("id", ""), store_id, offer_code);
        Call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("responsecode", response.toString());
                if (response.code() == 200) {
                    if (response.body().getSuccess().equals("1")) {

                        // offer_per holds a rupee amount for type 1 and a percentage for type 2.
                        flat_minAmt = Double.parseDouble(response.body().getOffer_per());
                        coupon_type = Integer.parseInt(response.body().getCoupan_type());

                        // The same comparison is made for both types; for type 2 it compares the
                        // percentage figure itself with the subtotal.
                        if (tamount < flat_minAmt) {
                            Toast.makeText(ShippingDetails.this, "you can't apply this coupon code..!!", Toast.LENGTH_SHORT).show();
                        } else {


                            if (coupon_type == 1) {
                                flat_status = "1";
                                coupon_type = 1;
                                ((LinearLayout) findViewById(R.id.perline)).setVisibility(View.GONE);
                                txt_coupon_dicount.setText("Coupon Discount:");
                                // Flat example: subtotal 800 with a 100 code gives gtotalflat 700;
                                // getDeliverycharges then adds the fee when one applies.
                                gtotalflat = tamount - flat_minAmt;
                                coupon_discount = flat_minAmt;

                                ((TextView) findViewById(R.id.coupon_discountId)).setText("₹ " + flat_minAmt);

                                getDeliverycharges();
                                findViewById(R.id.tvPromocode).setVisibility(View.GONE);
                                findViewById(R.id.llPromocode).setVisibility(View.VISIBLE);


                            } else if (coupon_type == 2) {
                                coupon_type = 2;
                                ((LinearLayout) findViewById(R.id.perline)).setVisibility(View.VISIBLE);
                                txt_coupon_dicount.setText("Coupon Discount:");
                                // The display string uses the default locale, while the value
                                // passed to calData is formatted with English symbols, because
                                // Double.parseDouble needs a '.' separator.
                                coupon_per = new DecimalFormat("##.##").format(flat_minAmt);

                                // calData resets flat_status to "0", so the percentage discount is
                                // then handled like the no-coupon path.
                                calData(Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(flat_minAmt)));
                                findViewById(R.id.tvPromocode).setVisibility(View.GONE);
                                findViewById(R.id.llPromocode).setVisibility(View.VISIBLE);
                            }

                        }
                    } else {

                        coupon_per = "0";
                        findViewById(R.id.tvPromocode).setVisibility(View.VISIBLE);
                        findViewById(R.id.llPromocode).setVisibility(View.GONE);
                        userEnterCode = "0";
                        coupon_type = 0;
                        String message;
                        // Success "2" means the code's use limit is reached; "0" or any other
                        // value is reported as an invalid code.
                        if (response.body().getSuccess().equalsIgnoreCase("0")) {
                            message = "Sorry your offer code is invalid!!";

                        } else if (response.body().getSuccess().equalsIgnoreCase("2")) {
                            message = "Coupon using limit is completed, Please try any other coupon.";
                        } else {
                            message = "Sorry your offer code is invalid!!";

                        }

                        Toast.makeText(ShippingDetails.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {

                dialog.dismiss();
            }
        });
    }


    /**
     * Fills the payment spinner from the server. Any exception while reading the reply is
     * swallowed.
     */
    public void getpaymentType() {
        final ProgressDialog loading = new ProgressDialog(ShippingDetails.this);
        loading.setMessage("Loading...");
        loading.show();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface Interface = adapter.create(ApiInterface.class);
        Call<Payment_type> Call = Interface.getpaymenttype();
        Call.enqueue(new Callback<Payment_type>() {
            @Override
            public void onResponse(Call<Payment_type> call, final Response<Payment_type> response) {
                try {

                    if (response.code() == 200) {
                        PaymentModels = response.body().getPayment_data();

                        PaymentAdapter blockAdapter = new PaymentAdapter(getApplicationContext(), ShippingDetails.this, PaymentModels);
                        spPaymentMethodId.setAdapter(blockAdapter);

                        spPaymentMethodId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The selected row's type is parsed as an integer, so each type
                                // from the server must be numeric.
                                payment = Integer.parseInt(PaymentModels.get(position).getPayment_type());
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                                // With no selection the first type is used.
                                payment = Integer.parseInt(PaymentModels.get(0).getPayment_type());
                            }
                        });

                    }
                    loading.dismiss();
                } catch (Exception e) {

                }

            }


            @Override
            public void onFailure(Call<Payment_type> call, Throwable t) {
                loading.dismiss();
            }
        });
    }

    /**
     * Fetches the fee and its threshold, then rewrites g_d_total. The base amount it uses depends
     * on flat_status and on what calData or getprocode_used already computed.
     */
    public void getDeliverycharges() {
        final ProgressDialog loading = new ProgressDialog(ShippingDetails.this);
        loading.setMessage("Loading...");
        loading.show();
        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface Interface = adapter.create(ApiInterface.class);
        Call<M_Delivery_Char> Call = Interface.getDelivery_Charge();
        Call.enqueue(new Callback<M_Delivery_Char>() {
            @Override
            public void onResponse(Call<M_Delivery_Char> call, Response<M_Delivery_Char> response) {
                Log.e("responsecode", response.toString());
                if (response.code() == 200) {

                    if (response.body().getSuccess().equals("1")) {

                        d_charge_ttl = Double.parseDouble(response.body().getDelivery_charges_amt());
                        d_charge = Double.parseDouble(response.body().getAmt());

                        Log.e("d_charge_ttl", "" + d_charge_ttl);
                        Log.e("d_charge", "" + d_charge);
                        Log.e("gtotal11", "" + gtotal);


                        // Rounds the subtotal to two places through an English-format string
                        // before comparing it with the threshold.
                        double p = Double.parseDouble(new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(tamount));

                        Log.e("tamount", "" + p);
                        // Example: threshold 300, fee 40, subtotal 250, no coupon gives 250 + 40 −
                        // 0 = 290; a subtotal of 350 skips the fee and keeps 350.
                        if (p < d_charge) {
                            deliverycharge = d_charge_ttl;

                            ((LinearLayout) findViewById(R.id.linedelivery)).setVisibility(View.VISIBLE);
                            ((LinearLayout) findViewById(R.id.linedeliveryStmt)).setVisibility(View.VISIBLE);

                            if (flat_status == "0") {

                                deliveryChargesId.setText("₹ " + d_charge_ttl);
                                deliveryChargeStmt.setText("*Billing amount below to  ₹ " + String.valueOf(d_charge) + " delivery charges will be applicable.");
                                // Percentage or no coupon: the subtotal plus the fee, less the
                                // percentage discount calData computed.
                                g_d_total = tamount + d_charge_ttl - coupon_discount;
                                Log.e("g_d_total11212", "" + g_d_total);
                                totalgrand = new DecimalFormat(".##").format(g_d_total);
                                ((TextView) findViewById(R.id.tvGTotalId)).setText("₹ " + totalgrand);
                            } else if (flat_status == "2") {

                                deliveryChargesId.setText("₹ " + d_charge_ttl);
                                deliveryChargeStmt.setText("*Billing amount below to  ₹ " + String.valueOf(d_charge) + " delivery charges will be applicable.");

                                g_d_total = tamount + d_charge_ttl;
                                Log.e("g_d_total11212", "" + g_d_total);
                                totalgrand =  new DecimalFormat(".##").format(g_d_total);
                                ((TextView) findViewById(R.id.tvGTotalId)).setText("₹ " + totalgrand);

                            } else {
                                deliveryChargesId.setText("₹ " + d_charge_ttl);
                                deliveryChargeStmt.setText("*Billing amount below to  ₹ " + String.valueOf(d_charge) + " delivery charges will be applicable.");

                                // Flat coupon: the fee is added to gtotalflat, which already has
                                // the flat amount taken off.
                                g_d_total = gtotalflat + d_charge_ttl;
                                Log.e("g_d_total1575", "" + g_d_total);

                                totalgrand =  new DecimalFormat(".##").format(g_d_total);
                                ((TextView) findViewById(R.id.tvGTotalId)).setText("₹ " + totalgrand);

                            }

                        } else {


                            if (flat_status == "1") {


                                ((LinearLayout) findViewById(R.id.linedelivery)).setVisibility(View.GONE);
                                ((LinearLayout) findViewById(R.id.linedeliveryStmt)).setVisibility(View.GONE);
                                // At or above the threshold with a flat coupon, the payable amount
                                // is just gtotalflat.
                                d_charge = 0;
                                g_d_total = gtotalflat;

                                totalgrand =  new DecimalFormat(".##").format(g_d_total);
                                ((TextView) findViewById(R.id.tvGTotalId)).setText("₹ " + totalgrand);


                            } else {

                                deliverycharge = 0;
                                d_charge = 0;
                                ((LinearLayout) findViewById(R.id.linedelivery)).setVisibility(View.GONE);
                                ((LinearLayout) findViewById(R.id.linedeliveryStmt)).setVisibility(View.GONE);

                                // Without a flat coupon, g_d_total keeps the value calData left,
                                // which already includes the percentage discount.
                                totalgrand = new DecimalFormat(".##").format(g_d_total);
                                ((TextView) findViewById(R.id.tvGTotalId)).setText("₹ " + totalgrand);

                            }


                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Something wrong..!!", Toast.LENGTH_SHORT).show();
                    }
                }
                loading.dismiss();
            }


            @Override
            public void onFailure(Call<M_Delivery_Char> call, Throwable t) {
                loading.dismiss();
            }
        });
    }


    /**
     * Recomputes the totals for a percentage discount (0 for none) and then asks
     * getDeliverycharges to add the fee. Example: subtotal 1000 at 15 gives coupon_discount 150
     * and g_d_total 850 before the fee.
     */
    public void calData(Double apply_couponper) {
        // Marks the totals as percentage-based, which undoes any earlier flat coupon state.
        flat_status = "0";
        tvCouponPer.setText(new DecimalFormat("##.##").format(apply_couponper) + " %");
        gtotal = tamount;
        totalmrp = new DecimalFormat(".##").format(gtotal);

        ((TextView) findViewById(R.id.tvTAmountId)).setText("₹ " + totalmrp);

        // shipping_charge is set to 0 on every path here, so adding it leaves gtotal unchanged,
        // and the label shows ₹ 0.
        if (gtotal > 500) {
            shipping_charge = 0;

        } else if (gtotal == 500) {
            shipping_charge = 0;

        } else {

            shipping_charge = 0;
        }

        gtotal = gtotal + shipping_charge;

        ((TextView) findViewById(R.id.tvChargeId)).setText("₹ " + shipping_charge);

        // The discount is always a percentage of the original subtotal, not of a total that has
        // already been reduced.
        coupon_discount = (tamount * apply_couponper) / 100;
        ((TextView) findViewById(R.id.coupon_discountId))
                .setText("₹ " + coupon_discount);
        gtotal = gtotal - coupon_discount;
        g_d_total = gtotal;

        getDeliverycharges();
    }


    /**
     * Puts an offer's code into the dialog field and records its list position; nothing is
     * validated until Apply is pressed.
     */
    public void setPromo(String offer_code, int position) {
        etPromocode.setText(offer_code);
        coupon_position = position;
    }

    /**
     * Returns a random number from 0 to 99999998 as a plain decimal string without padding, e.g.
     * "4821"; repeated calls can produce the same id.
     */
    private String getOrder_Id() {
        int maximum = 99999999;
        int minimum = 0;

        Random rn = new Random();
        int range = maximum - minimum;
        int randomNum = rn.nextInt(range) + minimum;
        return "" + randomNum;
    }


    /**
     * Loads the store's offers on a background thread and shows them in the promo dialog list. The
     * progress dialog used is whichever instance the dialog field holds when the task starts.
     */
    private class getofferpromocode extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        private String uploadFile() {
            String result = null;
            // The list is replaced on the background thread and handed to the adapter only inside
            // runOnUiThread.
            alOffers = new ArrayList<>();

            HttpClient httpclient = new DefaultHttpClient();

            // The request uses the store id of the first cart item, sent as a query parameter on a
            // POST.
            HttpPost httppost = new HttpPost(getString(R.string.Base_Url) + "offer_store.php?store_id=" + alProduct.get(0).getStore_id());
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    result = EntityUtils.toString(resEntity);


                    JSONObject json = new JSONObject(result);


                    success = json.getString("success");

                    // Offers are stored under the keys "1", "2", ... next to "success"
                    for (int i = 1; i < json.length(); i++) {
                        JSONObject temp = json.getJSONObject("" + i);
                        M_Offer m_category = new M_Offer();
                        m_category.setId(temp.getString("id"));
                        m_category.setOffer_code(temp.getString("offer_code"));
                        m_category.setOffer_percent(temp.getString("offer_percent"));
                        m_category.setImage(temp.getString("image"));
                        m_category.setDescription(temp.getString("description"));
                        m_category.setOffer_type(temp.getString("offer_type"));
                        m_category.setTitle(temp.getString("title"));
                        alOffers.add(m_category);
                    }

                    // Views may only be changed on the main thread, so the adapter is set from
                    // here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success.equals("1")) {
                                dialog.dismiss();
                                Adapter_Offer_SeeAll adapter = new Adapter_Offer_SeeAll(ShippingDetails.this, alOffers);
                                lvPromocode.setAdapter(adapter);

                            } else {

                                dialog.dismiss();

                            }

                        }
                    });
                } else {
                    // The returned text is only handed to onPostExecute, which ignores it.
                    result = "Error occurred! Http Status Code: " + statusCode;
                }

            } catch (ClientProtocolException e) {
                result = e.toString();
            } catch (IOException e) {
                result = e.toString();
            } catch (JSONException e) {
                // A parse error leaves result holding the raw response body, and any offers added
                // before the error are not shown.
                e.printStackTrace();
            }
            // Closes the client's connections whether the request succeeded or failed.
            httpclient.getConnectionManager().shutdown();


            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Also closes the dialog on the error paths, where the runOnUiThread block does not
            // run.
            dialog.dismiss();
        }
    }


    /**
     * Opens Checkout for an amount already converted to paise; the parameter hides the gtotal
     * field. Errors while building the options or opening Checkout are only shown as a toast, and
     * the result comes back through onPaymentSuccess or onPaymentError.
     */
    public void startPayment(String gtotal) {
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Pick Cart");
            options.put("currency", "INR");
            options.put("amount", gtotal);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            options.put("prefill", preFill);
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            order_id = getOrder_Id();
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c);
            gandamt = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(g_d_total);
            getConfirmOrder(order_id, formattedDate, gandamt);


            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(this, "Payment failed!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }


    /**
     * Click handler referenced by name from the layout; it behaves like the system Back action.
     */
    public void back(View view) {

        onBackPressed();
    }



}

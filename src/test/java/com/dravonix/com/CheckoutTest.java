/*
 * Drives checkout end to end against the seeded back end. Each test signs in user 1, fills the
 * local cart with put, and reaches ShippingDetails by picking the first address in AllAddress. It
 * then checks the screen's totals and the rows the server stored. Each next screen is started from
 * the intent the previous one fired, and idle waits out progress dialogs so asynchronous results
 * have landed before any assertion. The helpers num, totals, row and t turn views into comparable
 * strings and numbers.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravonix.com.Activity.*;
import com.dravonix.com.Fragment.NewOrder;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.Util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;

/** Saved addresses, checkout totals, delivery charge, promo codes, cash and online orders. */
public class CheckoutTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn();
    }

    /** The user's addresses from the server, delete then reload, select opens ShippingDetails with the address. */
    @Test
    public void addressesDeleteAndSelect() {
        AllAddress a = start(AllAddress.class);
        AbsListView lv = a.findViewById(R.id.lvAddress);
        waitUntil(() -> lv.getAdapter() != null);
        // The seed gives user 1 two addresses: HOME at row 0 and WORK at row 1.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("HOME B-12, Sunrise Apartments,CG Road, Navrangpura, Ahmedabad", text(row(lv, 0), R.id.tvHomeId) + " " + text(row(lv, 0), R.id.tvNameId));
        assertEquals("WORK", text(row(lv, 1), R.id.tvHomeId));
        row(lv, 1).findViewById(R.id.ivDelId).performClick();
        // The count drops only once the list reloads from the server, so the wait covers the
        // delete request's round trip.
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());
        // Checks the server table, not just the list: only address id 1 is left for user 1.
        assertEquals(List.of("1"), BackendServer.table("addresses").stream().filter(r -> r.get("user_id").equals("1")).map(r -> r.get("id")).collect(Collectors.toList()));
        row(lv, 0).findViewById(R.id.tvSelectId).performClick();
        Intent i = nextStarted(a);
        assertEquals(ShippingDetails.class.getName(), i.getComponent().getClassName());
        // The HOME address travels with type "0", while ShippingDetails later shows it as "Home".
        assertEquals("1|0|B-12, Sunrise Apartments|CG Road, Navrangpura, Ahmedabad", String.join("|", i.getStringExtra("address_id"),
                i.getStringExtra("address_type"), i.getStringExtra("completed_address"), i.getStringExtra("gps_address")));
    }

    /** Lines, totals and payment types; a cash order is stored with its lines, SuccessPage empties the cart and the order is listed as new. */
    @Test
    public void cashOrderIsPlacedAndListedAsNew() {
        // Together with the next line, the bill is 2 × 32 + 1 × 50 = 114, below 300, so 30
        // delivery is added for 144.
        put("1", "Fresh Tomatoes 1 kg", "32", 2);
        put("3", "Bananas 12 pcs", "50", 1);
        ShippingDetails s = shipping();
        assertEquals("Home|CG Road, Navrangpura, Ahmedabad ,B-12, Sunrise Apartments", t(s, R.id.tvHomeId) + "|" + t(s, R.id.tvaddress));
        AbsListView lines = s.findViewById(R.id.productlist);
        assertEquals("Fresh Tomatoes 1 kg 2 * 32.0", text(row(lines, 0), R.id.tvTitleId) + " " + text(row(lines, 0), R.id.qtyId));
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("114.0 30.0 144.0", totals(s));
        Spinner pay = s.findViewById(R.id.spPaymentMethodId);
        // Both payment choices are read through the spinner adapter's own views, in server order.
        assertEquals("Cash on Delivery|Pay Online", ((TextView) pay.getAdapter().getView(0, null, pay)).getText() + "|" + ((TextView) pay.getAdapter().getView(1, null, pay)).getText());
        s.findViewById(R.id.btnPlaceOrder).performClick();
        Intent i = nextStarted(s);
        String id = i.getStringExtra("Order_id");
        Map<String, String> o = BackendServer.table("orders").stream().filter(r -> r.get("order_id").equals(id)).findFirst().get();
        // num normalises the grand total, so "144" and "144.0" both compare as 144.0.
        assertEquals("1|1|1|0|114.0|30.0|144.0|0|1", String.join("|", o.get("user_id"), o.get("store_id"), o.get("address_id"), o.get("coupan_code"),
                o.get("basic_amount"), o.get("delivery_charge"), "" + num(o.get("grand_total")), o.get("payment_status"), o.get("status")));
        // The order lines may land after the order row, so the test waits for both lines instead
        // of reading at once.
        waitUntil(() -> BackendServer.table("order_lines").stream().filter(r -> r.get("order_id").equals(id)).count() == 2);
        // The tomato line is stored as quantity "2" and total 2 × 32 = "64.0".
        assertTrue(BackendServer.table("order_lines").stream().anyMatch(r -> r.get("order_id").equals(id) && r.get("prod_id").equals("1") && r.get("prod_qty").equals("2") && r.get("prod_totPrice").equals("64.0")));
        SuccessPage p = start(SuccessPage.class, i);
        assertEquals("Order ID: " + id, t(p, R.id.txt_order_id));
        // Starting SuccessPage alone must leave the local cart empty.
        assertTrue(new Utils(p).con.getCheckedItem().isEmpty());
        MyOrders m = start(MyOrders.class);
        // The NewOrder fragment fills its list asynchronously, so the test waits until its adapter
        // exists.
        waitUntil(() -> m.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NewOrder && ((AbsListView) f.getView().findViewById(R.id.lvOrder)).getAdapter() != null));
        NewOrder n = (NewOrder) m.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof NewOrder).findFirst().get();
        AbsListView orders = n.getView().findViewById(R.id.lvOrder);
        // The seed's new order plus this one; the just-placed order is row 0.
        assertEquals(2, orders.getAdapter().getCount());
        assertEquals("Order ID : " + id, text(row(orders, 0), R.id.tvOrderId));
    }

    /** Delivery rule: a bill just below 300 pays 30, a bill of 300 pays none. */
    @Test
    public void deliveryChargeBelowThreshold() {
        put("7", "Toor Dal 1 kg", "145", 1);
        put("4", "Toned Milk 1 L", "54", 1);
        put("3", "Bananas 12 pcs", "50", 2);
        // 145 + 54 + 2 × 50 = 299 is one below 300, so 30 is added for 329.
        assertEquals("299.0 30.0 329.0", totals(shipping()));
        // The cart must be empty after this call: the next total of 300 is only 6 × 50, with the
        // dal and milk gone.
        new Utils(RuntimeEnvironment.getApplication()).con.placeOrder();
        put("3", "Bananas 12 pcs", "50", 6);
        ShippingDetails s = shipping();
        // At exactly 300 the delivery row is hidden and the grand total equals the bill.
        assertEquals(View.GONE, s.findViewById(R.id.linedelivery).getVisibility());
        assertEquals(300.0, num(t(s, R.id.tvGTotalId)), 0);
    }

    /** Coupons: the promo list and its OfferDetail, a flat code off the total, a percent code off the bill, stored with the order and its undiscounted subtotal. */
    @Test
    public void flatAndPercentCoupons() {
        put("1", "Fresh Tomatoes 1 kg", "32", 2);
        put("3", "Bananas 12 pcs", "50", 1);
        ShippingDetails s = shipping();
        Dialog d = promo(s);
        AbsListView offers = d.findViewById(R.id.lvPromocode);
        waitUntil(() -> offers.getAdapter() != null);
        assertEquals(3, offers.getAdapter().getCount());
        // Row 1 is the percent offer, showing its title and "10 % OFF".
        assertEquals("Save 10% 10 % OFF", text(row(offers, 1), R.id.titledata) + " " + text(row(offers, 1), R.id.tvPerId));
        View flat = row(offers, 0);
        flat.performClick();
        // Tapping the row fires an intent, and the test builds OfferDetail from it to read the
        // detail texts.
        OfferDetail od = start(OfferDetail.class, nextStarted(s));
        assertEquals("Flat 50 off|₹ 50 OFF |FLAT50|50 off on a basket of 50 or more", String.join("|", t(od, R.id.txt_title), t(od, R.id.txt_off), t(od, R.id.txt_code), t(od, R.id.txt_desc)));
        // Tapping the code on the row copies it into the dialog's entry field.
        flat.findViewById(R.id.offercode).performClick();
        assertEquals("FLAT50", ((EditText) d.findViewById(R.id.etPromocode)).getText().toString());
        d.findViewById(R.id.btnApply).performClick();
        idle();
        // FLAT50 comes off the total, not the bill: 114 + 30 − 50 = 94, with the bill still shown
        // as 114.
        assertEquals("50.0 114.0 30.0 94.0", num(t(s, R.id.coupon_discountId)) + " " + totals(s));
        assertEquals("FLAT50", t(s, R.id.tvCode));
        apply(s, "SAVE10");
        // The percent code replaces the flat one: 10% of the bill 114 is 11.4, so 114 + 30 − 11.4
        // = 132.6.
        assertEquals("11.4 114.0 30.0 132.6", num(t(s, R.id.coupon_discountId)) + " " + totals(s));
        s.findViewById(R.id.btnPlaceOrder).performClick();
        String id = nextStarted(s).getStringExtra("Order_id");
        Map<String, String> o = BackendServer.table("orders").stream().filter(r -> r.get("order_id").equals(id)).findFirst().get();
        // Only the last applied code is stored, with its 11.4 amount, type "2", the undiscounted
        // 114.0 and the total 132.6.
        assertEquals("SAVE10|11.4|2|114.0|132.6", String.join("|", o.get("coupan_code"), o.get("coupan_per_amt"), o.get("coupan_type"), o.get("basic_amount"), "" + num(o.get("grand_total"))));
    }

    /** Coupons: an unknown code and a code the user has used up are refused with their toasts and leave the total. */
    @Test
    public void invalidAndUsedUpCoupons() {
        put("1", "Fresh Tomatoes 1 kg", "32", 2);
        put("3", "Bananas 12 pcs", "50", 1);
        ShippingDetails s = shipping();
        apply(s, "BOGUS");
        assertEquals("Sorry your offer code is invalid!!", ShadowToast.getTextOfLatestToast());
        // The seed marks this code as already used up by user 1.
        apply(s, "WELCOME20");
        assertEquals("Coupon using limit is completed, Please try any other coupon.", ShadowToast.getTextOfLatestToast());
        assertEquals("114.0 30.0 144.0", totals(s));
        // After both refusals the promo summary row stays hidden and the totals keep their earlier
        // 144.
        assertEquals(View.GONE, s.findViewById(R.id.llPromocode).getVisibility());
    }

    /** Online payment opens Razorpay's Checkout for the whole total in paise, which cannot pay here; no order is placed and the app's own tasks still run. */
    @Test
    public void onlinePaymentPlacesNoOrder() throws Exception {
        // 560.5 is at least 300, so no delivery is added and the whole total is 560.5, which is
        // 56050 paise.
        put("6", "Basmati Rice 5 kg", "560.5", 1);
        ShippingDetails s = shipping();
        ((Spinner) s.findViewById(R.id.spPaymentMethodId)).setSelection(1);
        // Lets the spinner's selection listener run before the click reads the payment choice.
        idle();
        s.findViewById(R.id.btnPlaceOrder).performClick();
        Intent pay = nextStarted(s);
        assertEquals("com.razorpay.CheckoutActivity", pay.getComponent().getClassName());
        assertEquals("56050", new JSONObject(pay.getStringExtra("OPTIONS")).getString("amount"));
        // Opening AllAddress and waiting for its list shows that the app's own tasks still
        // complete after the payment screen.
        AbsListView lv = start(AllAddress.class).findViewById(R.id.lvAddress);
        waitUntil(() -> lv.getAdapter() != null);
        // The order count stays at the seeded number, so no order was created.
        assertEquals(8, BackendServer.table("orders").size());
    }

    /** A device whose locale writes a decimal comma: the lines bind, and the order is stored with its paise. */
    @Test
    public void decimalCommaLocaleKeepsPaise() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, which changes how amounts are displayed.
        Locale.setDefault(Locale.GERMANY);
        try {
            // With the next line, the bill is 32.5 + 50 = 82.5, plus 30 delivery gives 112.5.
            put("1", "Fresh Tomatoes 1 kg", "32.5", 1);
            put("3", "Bananas 12 pcs", "50", 1);
            ShippingDetails s = shipping();
            assertEquals("1 * 32.5", text(row(s.findViewById(R.id.productlist), 0), R.id.qtyId));
            // Compared as raw text, because num would strip the comma and read "112,5" as 1125.
            assertEquals("₹ 112,5", t(s, R.id.tvGTotalId));
            s.findViewById(R.id.btnPlaceOrder).performClick();
            String id = nextStarted(s).getStringExtra("Order_id");
            Map<String, String> o = BackendServer.table("orders").stream().filter(r -> r.get("order_id").equals(id)).findFirst().get();
            // Stored amounts still use a dot whatever the display locale.
            assertEquals("82.5|30.0|112.5", String.join("|", o.get("basic_amount"), o.get("delivery_charge"), o.get("grand_total")));
        } finally {
            // Restores the default so later tests do not inherit the German locale.
            Locale.setDefault(locale);
        }
    }

    /**
     * Builds a store-1 product whose two prices are equal, with a minimum of "100" and an empty
     * image, then adds it to the signed-in user's cart database.
     */
    private static void put(String id, String name, String price, int qty) {
        M_Product m = new M_Product();
        m.setId(id);
        m.setStore_id("1");
        m.setName(name);
        m.setMrp(price);
        m.setSelling_price(price);
        m.setMinimum_amount("100");
        m.setImage("");
        m.setQty(qty);
        new Utils(RuntimeEnvironment.getApplication()).con.addRemoveProduct(m);
    }

    /**
     * Picks the first address (HOME, id 1), starts ShippingDetails from the intent that fired, and
     * idles until its totals and payment types have loaded.
     */
    private static ShippingDetails shipping() {
        AllAddress a = start(AllAddress.class);
        AbsListView lv = a.findViewById(R.id.lvAddress);
        waitUntil(() -> lv.getAdapter() != null);
        row(lv, 0).findViewById(R.id.tvSelectId).performClick();
        ShippingDetails s = start(ShippingDetails.class, nextStarted(a));
        idle();
        return s;
    }

    /**
     * The promo dialog is found as the latest dialog shown, so it must be the one just opened.
     */
    private static Dialog promo(ShippingDetails s) {
        s.findViewById(R.id.tvPromocode).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Waits for the offer list to load before typing, so the code is applied to a ready dialog. It
     * then idles until the check finishes.
     */
    private static void apply(ShippingDetails s, String code) {
        Dialog d = promo(s);
        waitUntil(() -> ((AbsListView) d.findViewById(R.id.lvPromocode)).getAdapter() != null);
        ((EditText) d.findViewById(R.id.etPromocode)).setText(code);
        d.findViewById(R.id.btnApply).performClick();
        idle();
    }

    /** Waits until no progress dialog is showing, then lets posted work run. */
    private static void idle() {
        // Loading work shows a ProgressDialog, so no dialog showing means the request has
        // finished.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // A further 100 ms on the main looper runs the UI updates posted after the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String totals(Activity s) {
        // The delivery amount is included only when its row is visible, giving "114.0 30.0 144.0"
        // below the threshold and "300.0 300.0" at it.
        String dc = s.findViewById(R.id.linedelivery).getVisibility() == View.VISIBLE ? " " + num(t(s, R.id.deliveryChargesId)) : "";
        return num(t(s, R.id.tvTAmountId)) + dc + " " + num(t(s, R.id.tvGTotalId));
    }

    private static double num(String s) {
        // Keeps only digits and dots: "₹ 144.0" becomes 144.0. Text with a decimal comma would
        // lose its separator.
        return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
    }

    private static View row(AbsListView lv, int i) {
        // Builds a fresh row view through the adapter with no view to reuse, so reads and clicks
        // go to that row's own bound views.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String t(Activity a, int id) {
        // Reads from the window's decor view, so any view in the activity can be found by id.
        return text(a.getWindow().getDecorView(), id);
    }
}

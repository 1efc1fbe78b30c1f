/*
 * Tests cover the MyOrders tabs and the two order detail screens, ViewOrder and ViewServiceOrder.
 * They open a list, tap a row's view button and start the detail screen with the intent it
 * produced. From there they cancel orders, post reviews and view info, then check the back-end
 * server's tables. The orders field holds the current MyOrders, and orders(boolean) must run
 * before tab or open. cancelWith walks the confirm dialog and then the reason dialog. Other tests
 * cover tab layout, a cancel the server refuses, an order with no lines and replies that arrive
 * after the screen is destroyed.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Activity.MainActivity;
import com.dravonix.com.Activity.MyOrders;
import com.dravonix.com.Activity.ViewOrder;
import com.dravonix.com.Activity.ViewServiceOrder;
import com.dravonix.com.Fragment.*;
import com.dravonix.com.Util.ApiInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** MyOrders' tabs, ViewOrder and ViewServiceOrder. */
public class MyOrdersTest extends AppTestBase {
    /**
     * Set by orders(boolean); tab and open read it, so they need that call first.
     */
    private MyOrders orders;

    /**
     * Signs in and starts MyOrders for grocery or service orders, replacing any earlier one in the
     * field.
     */
    private void orders(boolean service) {
        signIn();
        orders = start(MyOrders.class, new Intent().putExtra("type", service ? "service" : "grocery"));
    }

    /** Taps tab i and returns the list of its fragment once the server's rows are in. */
    private ListView tab(int i, Class<? extends Fragment> type) {
        ((ViewGroup) orders.findViewById(R.id.ll_tabs)).getChildAt(i).performClick();
        // A one-element array lets the polling lambda store the list it finds.
        ListView[] lv = new ListView[1];
        waitUntil(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) lv[0] = f.getView().findViewById(R.id.lvOrder);
            return lv[0] != null && lv[0].getAdapter() != null;
        });
        return lv[0];
    }

    /**
     * Ids are returned in adapter order, unsorted, so an id's index is its row position, as open
     * needs.
     */
    private static List<String> ids(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            ids.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvOrderId).replace("Order ID : ", ""));
        return ids;
    }

    /** Taps the row's view button and returns the intent it starts. */
    private Intent open(ListView lv, String id) {
        // If the id is not listed, indexOf gives -1 and getView fails; the row is inflated fresh
        // before its view button is clicked.
        lv.getAdapter().getView(ids(lv).indexOf(id), null, lv).findViewById(R.id.tvViewOrderId).performClick();
        return nextStarted(orders);
    }

    /**
     * The first server row with this order id; get() throws if there is none.
     */
    private static Map<String, String> row(String table, String orderId) {
        return BackendServer.table(table).stream().filter(r -> r.get("order_id").equals(orderId)).findFirst().get();
    }

    /**
     * Looks under the window's decor view so any view in the activity can be found.
     */
    private static String text(ViewOrder v, int id) {
        return text(v.getWindow().getDecorView(), id);
    }

    /** Taps cancel, answers YES, then sends each reason from the reason dialog. */
    private static void cancelWith(View button, String... reasons) {
        button.performClick();
        // Answers YES on the confirm alert, which then opens the reason dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's queued work lets the reason dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        for (String r : reasons) {
            ((EditText) d.findViewById(R.id.detail)).setText(r);
            d.findViewById(R.id.yes).performClick();
            // An empty reason must be refused with a toast and leave the dialog open, so "" then
            // "Found it cheaper" sends only the second.
            if (r.isEmpty()) {
                assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
                assertTrue(d.isShowing());
            }
        }
    }

    /** Both kinds: every tab label fits on one line on the default screen and a tap on it shows its page. */
    @Test
    public void everyTabIsOnOneLineAndShowsItsPage() {
        // Runs once for grocery and once for service; each pass starts a new MyOrders.
        for (boolean service : new boolean[]{false, true}) {
            orders(service);
            ViewGroup tabs = orders.findViewById(R.id.ll_tabs);
            ViewPager vp = orders.findViewById(R.id.vp_orders);
            // Going from the last tab down to the first means each tap moves the pager from a
            // different page, since the pager opens at page 0.
            for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
                TextView t = (TextView) tabs.getChildAt(i);
                // The label must have width, end inside the tab strip and use one line.
                assertTrue(t.getText() + " has no room", t.getWidth() > 0 && t.getRight() <= tabs.getWidth() && t.getLineCount() == 1);
                t.performClick();
                assertEquals(i, vp.getCurrentItem());
            }
        }
    }

    /** The tabs HomeTest leaves out; a row opens ViewOrder with its order. */
    @Test
    public void acceptedPickedCancelledTabsAndRowOpensViewOrder() {
        orders(false);
        // Tab 1 is accepted and tab 2 picked; each holds one grocery order.
        assertEquals(List.of("50010002"), ids(tab(1, AcceptedOrder.class)));
        assertEquals(List.of("50010003"), ids(tab(2, PickedOrder.class)));
        ListView cancelled = tab(4, CancelOrder.class);
        assertEquals(List.of("50010006"), ids(cancelled));
        Intent i = open(cancelled, "50010006");
        assertEquals(ViewOrder.class.getName(), i.getComponent().getClassName());
        ViewOrder v = start(ViewOrder.class, i);
        // The detail screen formats the id as "Order ID -: ", unlike the list's "Order ID : "
        // prefix.
        assertEquals("Order ID -: 50010006", text(v, R.id.tvOrderId));
        assertEquals("Ordered by mistake", text(v, R.id.tvCancelId));
        // A cancelled order shows its reason and hides the cancel button.
        assertEquals(View.GONE, v.findViewById(R.id.btnCancelOrderId).getVisibility());
    }

    @Test
    public void pendingOrderCancelsWithReasonOnly() {
        orders(false);
        // 50010001 is the pending order on the first tab.
        ViewOrder v = start(ViewOrder.class, open(tab(0, NewOrder.class), "50010001"));
        cancelWith(v.findViewById(R.id.btnCancelOrderId), "", "Found it cheaper");
        // A successful cancel returns to MainActivity; the server row then has status "5" and the
        // typed reason.
        assertEquals(MainActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        assertEquals("5", row("orders", "50010001").get("status"));
        assertEquals("Found it cheaper", row("orders", "50010001").get("cancel_reason"));
    }

    @Test
    public void deliveredOrderAsksReviewOnlyWhenNoneYet() {
        orders(false);
        // Order 50010005 already has a review and 50010004 has none.
        ListView done = tab(3, CompletedOrder.class);
        Intent reviewed = open(done, "50010005");
        // Clearing the dialog record means any dialog found next belongs to the ViewOrder started
        // below.
        ShadowDialog.reset();
        start(ViewOrder.class, open(done, "50010004"));
        // The review dialog is the one holding tv_confim, and it only appears once the order's
        // data is in.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confim) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Fresh Basket", text(d.getWindow().getDecorView(), R.id.name));
        d.findViewById(R.id.tv_confim).performClick();
        // Confirming with no review text is refused.
        assertEquals("Please Enter Review", ShadowToast.getTextOfLatestToast());
        ((RatingBar) d.findViewById(R.id.rating)).setRating(4);
        ((EditText) d.findViewById(R.id.tv_amount)).setText("Great dal");
        d.findViewById(R.id.tv_confim).performClick();
        // The reviews table goes from two rows to three; index 2 is the new row, and rating 4 is
        // stored as "4.0".
        waitUntil(() -> BackendServer.table("reviews").size() == 3);
        Map<String, String> r = BackendServer.table("reviews").get(2);
        assertEquals(List.of("1", "50010004", "1", "Great dal", "4.0"),
                List.of(r.get("user_id"), r.get("order_id"), r.get("store_id"), r.get("review"), r.get("rate")));

        // For the order that already has a review, every dialog shown must be gone and none may be
        // a review dialog.
        ShadowDialog.reset();
        start(ViewOrder.class, reviewed);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (Dialog x : ShadowDialog.getShownDialogs()) assertNull(x.findViewById(R.id.tv_confim));
    }

    /** Waits until no progress dialog is showing. */
    private static void noProgressShowing() {
        // Polls until every progress dialog shown so far has closed.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A cancel the server refuses (the order was cancelled from another screen meanwhile) frees the screen and says so. */
    @Test
    public void refusedCancelFreesTheScreen() {
        // Same flow for grocery and service orders.
        for (boolean service : new boolean[]{false, true}) {
            orders(service);
            Intent order = open(tab(0, service ? NewService.class : NewOrder.class), service ? "70010001" : "50010001");
            Class<? extends Activity> type = service ? ViewServiceOrder.class : ViewOrder.class;
            // Two screens show the same pending order; the first one opened plays the stale copy.
            Activity stale = start(type, order), v = start(type, order);
            // The cancel from the second screen succeeds; taking its MainActivity intent keeps the
            // queue clear.
            cancelWith(v.findViewById(R.id.btnCancelOrderId), "Changed my mind");
            nextStarted(v);
            // Clearing toasts ensures the toast checked below comes from the stale screen's
            // refused cancel.
            ShadowToast.reset();
            cancelWith(stale.findViewById(R.id.btnCancelOrderId), "Changed my mind");
            // The refused request must still close its progress dialog before the error toast is
            // checked.
            noProgressShowing();
            assertEquals("Something wrong..!!", ShadowToast.getTextOfLatestToast());
        }
    }

    /** An order whose lines never reached the server still opens, with no lines. */
    @Test
    public void orderWithoutLinesOpens() throws Exception {
        // Places order 60000001 straight through ApiInterface with a synchronous Retrofit call and
        // posts no order lines for it.
        new Retrofit.Builder().baseUrl(RuntimeEnvironment.getApplication().getString(R.string.Base_Url)).addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiInterface.class).getConformorder("1", "60000001", "1", "CG Road", "B-12", "0", "2024-05-04 10:00:00", "0", "0.0", "0",
                        "30.0", "100.0", "130.0", "0", "1").execute();
        orders(false);
        ViewOrder v = start(ViewOrder.class, open(tab(0, NewOrder.class), "60000001"));
        assertEquals("Order ID -: 60000001", text(v, R.id.tvOrderId));
        // The detail screen opens for that order with an empty lines list.
        assertEquals(0, ((ListView) v.findViewById(R.id.lvId)).getAdapter().getCount());
    }

    /** Service order lists whose replies come after the screen has been closed end quietly, their dialogs closed. */
    @Test
    public void serviceListsAnsweredAfterScreenClosed() {
        signIn();
        // Everything inside runs while holding BackendServer.class's monitor, so any server code
        // that synchronizes on that class waits until the screen is destroyed.
        synchronized (BackendServer.class) {
            // setup() runs the activity through create, start and resume, so the first tabs begin
            // loading.
            ActivityController<MyOrders> c = Robolectric.buildActivity(MyOrders.class,
                    new Intent(RuntimeEnvironment.getApplication(), MyOrders.class).putExtra("type", "service")).setup();
            ((ViewGroup) c.get().findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
            // Runs the main looper's queued work so the cancelled tab's fragment is created and
            // its request starts.
            shadowOf(Looper.getMainLooper()).idle();
            // One progress dialog is open for each of the three service tabs, all waiting for
            // replies.
            assertEquals(3, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count());
            // The screen is destroyed before any reply is handled.
            c.pause().stop().destroy();
        }
        // Once the lock is released the late replies are handled, and every progress dialog must
        // end up closed.
        noProgressShowing();
    }

    /** Service orders: a reused row shows a handshake code only for its own order; the info popup; a pending one cancels. */
    @Test
    public void serviceOrderShowsInfoAndPendingOneCancels() {
        orders(true);
        ListView fresh = tab(0, NewService.class);
        // 70010002 is the accepted order, whose row shows a handshake code.
        View row = fresh.getAdapter().getView(ids(fresh).indexOf("70010002"), null, fresh);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_handshake_code).getVisibility());
        // Passing that same view back as the reused view for 70010001 must hide the code again,
        // not keep it from the earlier bind.
        row = fresh.getAdapter().getView(ids(fresh).indexOf("70010001"), row, fresh);
        assertEquals(View.GONE, row.findViewById(R.id.tv_handshake_code).getVisibility());
        // The accepted order's intent is kept to check later that its screen hides the cancel
        // button.
        Intent accepted = open(fresh, "70010002");
        ViewServiceOrder v = start(ViewServiceOrder.class, open(fresh, "70010001"));
        // The info button opens a dialog with the service's title and description.
        v.findViewById(R.id.ivserviceinfo).performClick();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Tap Repair", text(info, R.id.title));
        assertEquals("Fix leaking taps and faucets", text(info, R.id.tvinfo));
        // Cancelling the pending service order stores status "2" and the reason in the
        // service_orders table.
        cancelWith(v.findViewById(R.id.btnCancelOrderId), "", "Fixed it myself");
        assertEquals(MainActivity.class.getName(), nextStarted(v).getComponent().getClassName());
        assertEquals("2", row("service_orders", "70010001").get("status"));
        assertEquals("Fixed it myself", row("service_orders", "70010001").get("cancel_reason"));
        assertEquals(View.GONE, start(ViewServiceOrder.class, accepted).findViewById(R.id.btnCancelOrderId).getVisibility());
    }
}

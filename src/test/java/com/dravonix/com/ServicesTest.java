/*
 * Robolectric tests cover service-provider lists, filtered by nearness and by category, a
 * provider's details page grouped by category, and booking a service. The texts helper waits for a
 * ListView adapter and collects one TextView from every row. Each row is inflated fresh through
 * getView, so the rows need not be on screen. Booking goes through a confirm dialog. The test then
 * checks the order row stored in BackendServer's service_orders table against the order id handed
 * to SuccessPage.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravonix.com.Activity.AllServiceMan;
import com.dravonix.com.Activity.ReviewOrder;
import com.dravonix.com.Activity.ServiceManDetails;
import com.dravonix.com.Activity.SuccessPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** Providers near and by category, a provider's services and booking one. */
public class ServicesTest extends AppTestBase {

    /**
     * Each row is built with a null convertView, so every row is a fresh, unattached view whose
     * text reflects that position's data.
     */
    private static List<String> texts(ListView lv, int id) {
        waitUntil(() -> lv.getAdapter() != null);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(lv.getAdapter().getView(i, null, lv), id));
        return l;
    }

    @Test
    public void providersNearAndByCategoryOpenDetails() {
        // Status "0" lists every nearby provider in the order the screen shows them.
        AllServiceMan near = start(AllServiceMan.class, new Intent().putExtra("status", "0").putExtra("name", "Near me"));
        assertEquals(List.of("WoodCraft Carpentry", "Glow Salon at Home", "Spark Electricals", "Ramesh Plumbing Works"),
                texts(near.findViewById(R.id.servicemanlist), R.id.tvTitleId));
        // Status "1" with cat_id "2" narrows the list to a single Electrician provider.
        AllServiceMan cat = start(AllServiceMan.class, new Intent().putExtra("status", "1").putExtra("cat_id", "2").putExtra("name", "Electrician"));
        ListView lv = cat.findViewById(R.id.servicemanlist);
        assertEquals(List.of("Electrician"), texts(lv, R.id.tvcuisinesId));
        // The click goes to the inner relativelayout of an unattached row, so the adapter must set
        // its listener on that view.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.relativelayout).performClick();
        Intent i = nextStarted(cat);
        assertEquals(ServiceManDetails.class.getName(), i.getComponent().getClassName());
        assertEquals(List.of("2", "Spark Electricals", "9825100002", "Electrician"),
                List.of(i.getStringExtra("vender_id"), i.getStringExtra("name"), i.getStringExtra("contact"), i.getStringExtra("cat_name")));
    }

    /** The booking carries the signed-in user's name, also after a look at the empty cart. */
    @Test
    public void detailsGroupServicesAndBookingStoresPendingOrder() {
        // ReviewOrder opens first with an empty cart; the booking below must still carry the
        // signed-in user's name.
        signIn();
        start(ReviewOrder.class);
        ServiceManDetails d = start(ServiceManDetails.class, new Intent().putExtra("vender_id", "2").putExtra("name", "Spark Electricals"));
        ViewGroup ll = d.findViewById(R.id.llMainId);
        // Both category groups are added once the server reply arrives, so the test waits for two
        // children.
        waitUntil(() -> ll.getChildCount() == 2);
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < 2; g++)
            groups.add(text(ll.getChildAt(g), R.id.tebTopCatNameId) + ": " + texts(ll.getChildAt(g).findViewById(R.id.neatservicemanlist), R.id.tvServiceName));
        assertEquals(List.of("Plumber: [Geyser Installation]", "Electrician: [Fan Installation]"), groups);

        ListView lv = ll.getChildAt(1).findViewById(R.id.neatservicemanlist);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvbooked).performClick();
        // Booking asks for confirmation first. Idling the main looper afterward runs the work the
        // click posts before the started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = nextStarted(d);
        assertEquals(SuccessPage.class.getName(), i.getComponent().getClassName());
        // Index 5 is the sixth row, so five service orders are expected before this booking.
        Map<String, String> o = BackendServer.table("service_orders").get(5);
        // The stored order must match the intent's Order_id, user 1, provider 2, category 2 and
        // service 4. Its status is "0", a pending order.
        assertEquals(List.of(i.getStringExtra("Order_id"), "1", "Demo User", "2", "2", "4", "Fan Installation", "0"), List.of(o.get("order_id"),
                o.get("user_id"), o.get("user_name"), o.get("vender_id"), o.get("cat_id"), o.get("service_id"), o.get("service_name"), o.get("status")));
    }
}

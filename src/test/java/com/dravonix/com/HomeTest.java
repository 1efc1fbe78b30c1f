/*
 * Robolectric tests drive the home screen, the category screens it opens and the MyOrders host
 * against the back-end server. They check that lists hold the server's row counts and names, and
 * that each tap starts the expected activity with the extras that screen reads. row forces a
 * RecyclerView to lay out so its rows exist. opened takes the next started intent and checks its
 * target. orders waits for a tab fragment's list to fill and returns its order ids, sorted. Tests
 * that need a user call signIn before starting the activity.
 */
package com.dravonix.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Activity.AllServiceMan;
import com.dravonix.com.Activity.AllStore;
import com.dravonix.com.Activity.All_Near_Store;
import com.dravonix.com.Activity.ContactUs;
import com.dravonix.com.Activity.MainActivity;
import com.dravonix.com.Activity.MyOrders;
import com.dravonix.com.Activity.ReferAndEarn;
import com.dravonix.com.Activity.ReviewOrder;
import com.dravonix.com.Activity.Searching;
import com.dravonix.com.Activity.ServiceSubCat;
import com.dravonix.com.Activity.TermsAndConditions;
import com.dravonix.com.Fragment.CancelService;
import com.dravonix.com.Fragment.CompletedOrder;
import com.dravonix.com.Fragment.CompletedService;
import com.dravonix.com.Fragment.NewOrder;
import com.dravonix.com.Fragment.NewService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The home hub and the orders host, against the back-end replacement. */
public class HomeTest extends AppTestBase {

    /**
     * Measures and lays out the list at a fixed, exact 5000 by 1000 pixels so the RecyclerView
     * binds view holders; without a layout pass there are no holders to find.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 5000, 1000);
        // If position i was not laid out, findViewHolderForAdapterPosition returns null and
        // reading itemView throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Takes the next intent the activity started and fails unless it targets the given class; the
     * intent is returned so callers can check its extras.
     */
    private static Intent opened(FragmentActivity a, Class<?> type) {
        Intent i = nextStarted(a);
        // The component holds the class as a name string, so the comparison uses the fully
        // qualified name.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Waits until the tab's fragment has a view whose lvOrder list has an adapter, then returns
     * that list's order ids.
     */
    private static List<String> orders(FragmentActivity a, Class<? extends Fragment> tab) {
        // A one-element array lets the lambda store the list, because a lambda can only use
        // effectively final locals.
        ListView[] lv = new ListView[1];
        waitUntil(() -> {
            // Rescans every fragment on each poll because the pager may create the tab's fragment
            // after the first check; if several match, the last one found is kept.
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) lv[0] = f.getView().findViewById(R.id.lvOrder);
            // The view alone is not enough: the adapter is only set once the rows are in, so this
            // also waits for it.
            return lv[0] != null && lv[0].getAdapter() != null;
        });
        List<String> ids = new ArrayList<>();
        // Each row is inflated fresh with no view to reuse, and the "Order ID : " prefix is
        // stripped to leave the bare id.
        for (int i = 0; i < lv[0].getAdapter().getCount(); i++)
            ids.add(text(lv[0].getAdapter().getView(i, null, lv[0]), R.id.tvOrderId).replace("Order ID : ", ""));
        // Sorts in natural order so the result does not depend on the order the server sends rows
        // in, e.g. 50010005 then 50010004 becomes [50010004, 50010005].
        ids.sort(null);
        return ids;
    }

    /** Home shows the server's sliders and categories; each kind of category row opens its screen. */
    @Test
    public void homeShowsServerListsAndRowsOpenTheirScreens() {
        signIn();
        MainActivity a = start(MainActivity.class);
        ViewPager slider = a.findViewById(R.id.slider_pager);
        RecyclerView g = a.findViewById(R.id.rv_grocery_cat), s = a.findViewById(R.id.rv_service_cat),
                m = a.findViewById(R.id.rv_service_main_cat);
        // The four lists fill from separate server replies, so the check waits until all four
        // adapters are set before counting.
        waitUntil(() -> slider.getAdapter() != null && g.getAdapter() != null && s.getAdapter() != null && m.getAdapter() != null);
        // These counts are the server's rows: 3 sliders, 6 grocery categories, 5 service
        // categories and 3 main categories.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(6, g.getAdapter().getItemCount());
        assertEquals(5, s.getAdapter().getItemCount());
        assertEquals(3, m.getAdapter().getItemCount());

        // Position 1 of the grocery list is the category whose server id is "2", which the
        // AllStore intent must carry as "id".
        View r = row(g, 1);
        assertEquals("Dairy & Bakery", text(r, R.id.item));
        // In these rows the click is handled by the icon view, not by the whole row.
        r.findViewById(R.id.icon).performClick();
        Intent i = opened(a, AllStore.class);
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("Dairy & Bakery", i.getStringExtra("name"));
        assertEquals("1", i.getStringExtra("status"));

        // Service category rows send the id as "cat_id", not "id"; position 2 maps to id "3".
        r = row(s, 2);
        assertEquals("Carpenter", text(r, R.id.item));
        r.findViewById(R.id.icon).performClick();
        i = opened(a, AllServiceMan.class);
        assertEquals("3", i.getStringExtra("cat_id"));
        assertEquals("Carpenter", i.getStringExtra("name"));
        assertEquals("1", i.getStringExtra("status"));

        r = row(m, 1);
        assertEquals("Beauty & Wellness", text(r, R.id.item));
        // Main-category rows handle the click on the row itself.
        r.performClick();
        i = opened(a, ServiceSubCat.class);
        assertEquals("2", i.getStringExtra("main_cat_id"));
        // The captured intent is fed into a fresh ServiceSubCat, so the title and the sub-category
        // list are checked exactly as the home screen sent them.
        ServiceSubCat sub = start(ServiceSubCat.class, i);
        assertEquals("Beauty & Wellness", text(sub.getWindow().getDecorView(), R.id.tvtitle));
        ListView lv = sub.findViewById(R.id.list);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Haircut", text(lv.getAdapter().getView(0, null, lv), R.id.item));
        assertEquals("Facial & Cleanup", text(lv.getAdapter().getView(1, null, lv), R.id.item));
    }

    /** Each plain home link opens its screen with the extras that screen reads. */
    @Test
    public void homeLinksOpenTheirScreens() {
        // No signIn here: the links do not depend on a signed-in user.
        MainActivity a = start(MainActivity.class);
        // Each entry holds the view id, the expected target class and, optionally, an extra key
        // and its expected value.
        Object[][] links = {
                {R.id.txt_near_store, AllStore.class, "status", "0"},
                {R.id.txt_near_provider, AllServiceMan.class, "status", "0"},
                {R.id.txt_search, Searching.class},
                {R.id.txt_cart, ReviewOrder.class},
                {R.id.txt_my_orders, MyOrders.class, "type", "grocery"},
                {R.id.txt_service_orders, MyOrders.class, "type", "service"},
                {R.id.txt_refer, ReferAndEarn.class},
                {R.id.txt_contact, ContactUs.class},
                {R.id.txt_terms, TermsAndConditions.class},
                {R.id.txt_all_near_store, All_Near_Store.class}};
        for (Object[] l : links) {
            a.findViewById((Integer) l[0]).performClick();
            Intent i = opened(a, (Class<?>) l[1]);
            // Only entries longer than two elements carry an extra to check; for example
            // txt_my_orders must send "type" = "grocery".
            if (l.length > 2) assertEquals(l[3], i.getStringExtra((String) l[2]));
        }
    }

    /** Grocery orders: five tabs, each listing the signed-in user's orders of its status. */
    @Test
    public void groceryOrdersSplitByStatus() {
        signIn();
        MyOrders a = start(MyOrders.class, new Intent().putExtra("type", "grocery"));
        // The grocery host has five pages; the first, NewOrder, is shown without any tap.
        assertEquals(5, ((ViewPager) a.findViewById(R.id.vp_orders)).getAdapter().getCount());
        assertEquals(List.of("50010001"), orders(a, NewOrder.class));
        ((ViewGroup) a.findViewById(R.id.ll_tabs)).getChildAt(3).performClick();
        // The fourth tab, at index 3, holds CompletedOrder, which lists both delivered orders.
        assertEquals(List.of("50010004", "50010005"), orders(a, CompletedOrder.class));
    }

    /** Service orders: three tabs, pending/accepted under new, then completed and cancelled. */
    @Test
    public void serviceOrdersSplitByStatus() {
        signIn();
        MyOrders a = start(MyOrders.class, new Intent().putExtra("type", "service"));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_orders)).getAdapter().getCount());
        // Pending and accepted service orders both appear under the new tab.
        assertEquals(List.of("70010001", "70010002"), orders(a, NewService.class));
        // CompletedService sits next to the first page, so ViewPager's default offscreen limit of
        // one page has already created it without a tap.
        assertEquals(List.of("70010003"), orders(a, CompletedService.class));
        ((ViewGroup) a.findViewById(R.id.ll_tabs)).getChildAt(2).performClick();
        assertEquals(List.of("70010004"), orders(a, CancelService.class));
    }
}

/*
 * Robolectric tests cover store lists and search, the store page, the per-category product grid
 * and the cart. They also cover two rules: one store per cart, and a minimum order amount. Before
 * each test a user is signed in and a GPS fix is simulated, so the store distances can be
 * computed. The helpers reach StoreDetails through the near list's row click, find product cards
 * inside each category's RecyclerView, and click with a short looper advance. They read the cart
 * from the app's database as "productId x quantity" pairs joined by commas. Activities stay alive
 * across steps, so the cart changes made on one screen are checked on another.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravonix.com.Activity.*;
import com.dravonix.com.Model.M_Product;
import com.dravonix.com.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Store lists and search, the store page, the category grid and the cart, with the one-store and minimum rules. */
public class StoreAndCartTest extends AppTestBase {
    /**
     * Fresh Basket is used for the minimum checks, and its minimum shows as 100.0.
     */
    static final String MIN = "Sorry, minimum order amount is 100.0";

    @Before
    public void atFreshBasket() {
        signIn();
        // The shadow application denies permissions that are not granted, so location could not be
        // read without this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.03);
        l.setLongitude(72.58);
        // The fix at 23.03, 72.58 becomes the provider's last known location, and every distance
        // below is measured from it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Nearby stores by distance, one category's stores, an empty category, and a row opening StoreDetails. */
    @Test
    public void storesNearAndByCategory() {
        // Status "0" lists the nearby stores nearest first.
        AllStore near = start(AllStore.class, new Intent().putExtra("status", "0").putExtra("name", "Near me"));
        AbsListView lv = list(near, R.id.neatstorelist);
        assertEquals("Near me", t(near, R.id.tvtitle));
        assertEquals(List.of("Fresh Basket", "Daily Needs Mart", "Green Leaf Grocers", "City Super Store"), names(lv));
        // Fresh Basket shows 0.00 KM, meaning it is within 5 m of the simulated fix at two
        // decimals.
        assertEquals("0.00 KM", text(row(lv, 0), R.id.tvkm));
        // Status "1" filters by category id; category 2 has two stores.
        AllStore dairy = start(AllStore.class, new Intent().putExtra("status", "1").putExtra("id", "2"));
        lv = list(dairy, R.id.neatstorelist);
        assertEquals(List.of("Fresh Basket", "Daily Needs Mart"), names(lv));
        row(lv, 1).performClick();
        Intent i = nextStarted(dairy);
        assertEquals(StoreDetails.class.getName(), i.getComponent().getClassName());
        // The row click passes the second store's details, including its minimum of 200, as string
        // extras.
        assertEquals("2|Daily Needs Mart|200|Law Garden, Ellisbridge, Ahmedabad|23.0250|9825000002", String.join("|", i.getStringExtra("store_id"),
                i.getStringExtra("name"), i.getStringExtra("minimum_amount"), i.getStringExtra("address"), i.getStringExtra("latitude"), i.getStringExtra("mobile")));
        AllStore frozen = start(AllStore.class, new Intent().putExtra("status", "1").putExtra("id", "6"));
        // Category 6 has no stores, so the placeholder shows and no adapter is ever set.
        waitUntil(() -> frozen.findViewById(R.id.data_not_found).getVisibility() == View.VISIBLE);
        assertNull(((AbsListView) frozen.findViewById(R.id.neatstorelist)).getAdapter());
    }

    /** Searching shows nothing for an empty box and filters the nearby stores by name as the user types. */
    @Test
    public void searchingFiltersByName() {
        Searching s = start(Searching.class);
        AbsListView lv = s.findViewById(R.id.gvSearchingId);
        View none = s.findViewById(R.id.ivNoDataId);
        // The adapter is set from the start, but the list stays hidden while the box is empty.
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(View.GONE, lv.getVisibility());
        SearchView box = s.findViewById(R.id.etSearchId);
        // Matching ignores case, so "MART" finds "Daily Needs Mart" and "store" finds "City Super
        // Store".
        box.setQuery("MART", false);
        assertEquals(List.of("Daily Needs Mart"), names(lv));
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
        // "e" occurs in all four store names.
        box.setQuery("e", false);
        assertEquals(4, lv.getAdapter().getCount());
        box.setQuery("store", false);
        assertEquals(List.of("City Super Store"), names(lv));
        row(lv, 0).performClick();
        assertEquals("4", nextStarted(s).getStringExtra("store_id"));
        // Clearing the query hides the list again and brings back the placeholder.
        box.setQuery("", false);
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    /** The store page and the minimum rule: header, one row per category, add/+/- into the cart, footer total, minimum check. */
    @Test
    public void storePageFillsCartAndChecksMinimum() {
        StoreDetails s = store(0);
        assertEquals("Fresh Basket|Location 0.00 KM|9825000001", t(s, R.id.txt_store_name) + "|" + t(s, R.id.txt_location) + "|" + t(s, R.id.txt_contact));
        ViewGroup ll = s.findViewById(R.id.llMainId);
        // There is one child row per category.
        assertEquals(3, ll.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int c = 0; c < 3; c++) rows.add(text(ll.getChildAt(c), R.id.tebTopCatNameId) + " " + rv(ll.getChildAt(c)).getAdapter().getItemCount());
        assertEquals(List.of("Fruits & Vegetables 3", "Dairy & Bakery 2", "Staples 2"), rows);
        // Adding the first fruit stores product 1 with quantity 1 at 32.0.
        tap(card(s, 0, 0), R.id.llAddId);
        assertEquals("1x1", cart());
        assertEquals("1 Items 32.0", foot(s));
        // The plus button raises it to 2, giving 64.0.
        tap(card(s, 0, 0), R.id.llQAddId);
        assertEquals("1 Items 64.0", foot(s));
        // 64.0 is below the minimum, so checkout shows the toast and starts nothing.
        s.findViewById(R.id.tvCheckout).performClick();
        assertEquals(MIN, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // The third fruit is product 3 at 50.0 (114.0 - 64.0). The total, 114.0, now meets the
        // minimum.
        tap(card(s, 0, 2), R.id.llAddId);
        assertEquals("1x2,3x1", cart());
        assertEquals("2 Items 114.0", foot(s));
        s.findViewById(R.id.tvCheckout).performClick();
        assertEquals(ReviewOrder.class.getName(), nextStarted(s).getComponent().getClassName());
        // Minus at quantity 1 removes product 3, and minus on product 1 lowers it from 2 to 1.
        tap(card(s, 0, 2), R.id.llQMinusId);
        tap(card(s, 0, 0), R.id.llQMinusId);
        assertEquals("1x1", cart());
        // Removing the last item empties the cart, hides the footer and shows the card's add
        // button again.
        tap(card(s, 0, 0), R.id.llQMinusId);
        assertEquals("", cart());
        assertEquals(View.GONE, s.findViewById(R.id.llCheckoutId).getVisibility());
        assertEquals(View.VISIBLE, card(s, 0, 0).findViewById(R.id.llAddId).getVisibility());
    }

    /** The store page's "all" grid and the one-store rule: adding another store's product asks first and empties the cart on confirm, on the store page and in the grid; another row then adds without asking. */
    @Test
    public void oneStoreCartOnStorePageAndGrid() {
        // The second store's first product is product 9.
        StoreDetails other = store(1);
        tap(card(other, 0, 0), R.id.llAddId);
        assertEquals("9x1", cart());
        StoreDetails s = store(0);
        // The cart holds another store's item, so this add asks first instead of adding.
        tap(card(s, 0, 0), R.id.llAddId);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // btnexit only closes the dialog, leaving the other store's item in place.
        d.findViewById(R.id.btnexit).performClick();
        assertFalse(d.isShowing());
        assertEquals("9x1", cart());
        tap(card(s, 0, 0), R.id.llAddId);
        // btnupdate empties the cart without adding the tapped product, so a second tap is needed
        // to add it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate).performClick();
        assertEquals("", cart());
        assertEquals(View.GONE, s.findViewById(R.id.llCheckoutId).getVisibility());
        tap(card(s, 0, 0), R.id.llAddId);
        assertEquals("1x1", cart());
        // The first card of the second category is product 4. It is from the same store, so it
        // adds without asking.
        tap(card(s, 1, 0), R.id.llAddId);
        assertEquals("1x1,4x1", cart());
        // The earlier store page is still alive, so its first category's "all" link opens the grid
        // for store 2, category 2.
        other.findViewById(R.id.llMainId).findViewById(R.id.tvallcat).performClick();
        Intent i = nextStarted(other);
        assertEquals("Dairy & Bakery|2|2|200", String.join("|", i.getStringExtra("name"), i.getStringExtra("catid"), i.getStringExtra("storeid"), i.getStringExtra("minimum_amount")));
        AllProduct p = start(AllProduct.class, i);
        RecyclerView grid = p.findViewById(R.id.rvTopProductId);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Grid card 1 belongs to store 2 while the cart holds store 1's items, so nothing changes
        // until the dialog is confirmed.
        tap(cardAt(grid, 1), R.id.llAddId);
        assertEquals("1x1,4x1", cart());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnupdate).performClick();
        assertEquals("", cart());
        // After the cart is emptied, the same tap adds product 10 at 78.0.
        tap(cardAt(grid, 1), R.id.llAddId);
        assertEquals("10x1", cart());
        assertEquals("1 Items 78.0", foot(p));
    }

    /** Back from "all", the store page shows the grid's changes to the cart in its rows and footer, and checks out on them. */
    @Test
    public void storePageShowsCartWhenBackFromGrid() {
        // The controller is kept so the test can drive the store page's lifecycle while the grid
        // is in front.
        ActivityController<StoreDetails> c = storeController(0);
        StoreDetails s = c.get();
        tap(card(s, 0, 0), R.id.llAddId);
        ((ViewGroup) s.findViewById(R.id.llMainId)).getChildAt(0).findViewById(R.id.tvallcat).performClick();
        AllProduct p = start(AllProduct.class, nextStarted(s));
        // Pausing and stopping stands for the grid covering the store page.
        c.pause().stop();
        RecyclerView grid = p.findViewById(R.id.rvTopProductId);
        waitUntil(() -> grid.getAdapter() != null);
        // Two plus taps on product 1 raise it to 3, and then product 3 is added.
        tap(cardAt(grid, 0), R.id.llQAddId);
        tap(cardAt(grid, 0), R.id.llQAddId);
        tap(cardAt(grid, 2), R.id.llAddId);
        // On return, the page must reread the cart. Its footer reads 146.0 = 3 × 32.0 + 50.0.
        c.restart().start().resume();
        assertEquals("3", text(card(s, 0, 0), R.id.tvQtyId));
        assertEquals(View.VISIBLE, card(s, 0, 2).findViewById(R.id.llQuantityId).getVisibility());
        assertEquals("2 Items 146.0", foot(s));
        // The page's own plus continues from the grid's quantity, taking product 1 from 3 to 4.
        tap(card(s, 0, 0), R.id.llQAddId);
        assertEquals("1x4,3x1", cart());
        s.findViewById(R.id.tvCheckout).performClick();
        assertEquals(ReviewOrder.class.getName(), nextStarted(s).getComponent().getClassName());
    }

    /** The cart with the minimum rule: cart rows from the grid, +/-, delete with confirm, total, minimum check, then AllAddress. */
    @Test
    public void reviewOrderEditsCartAndChecksMinimum() {
        StoreDetails s = store(0);
        ((ViewGroup) s.findViewById(R.id.llMainId)).getChildAt(0).findViewById(R.id.tvallcat).performClick();
        AllProduct p = start(AllProduct.class, nextStarted(s));
        RecyclerView grid = p.findViewById(R.id.rvTopProductId);
        waitUntil(() -> grid.getAdapter() != null);
        tap(cardAt(grid, 0), R.id.llAddId);
        tap(cardAt(grid, 2), R.id.llAddId);
        // Product 3 at quantity 2 plus product 1 gives 32.0 + 2 × 50.0 = 132.0.
        tap(cardAt(grid, 2), R.id.llQAddId);
        assertEquals("2 Items 132.0", foot(p));
        p.findViewById(R.id.tvCheckout).performClick();
        ReviewOrder r = start(ReviewOrder.class, nextStarted(p));
        AbsListView lv = r.findViewById(R.id.lvCartId);
        assertEquals(List.of("Fresh Tomatoes 1 kg", "Bananas 12 pcs"), names(lv));
        assertEquals("2 Items 132.0", foot(r));
        // The cart's plus on product 1 adds 32.0, giving 164.0. The minus that follows restores
        // 132.0.
        tap(row(lv, 0), R.id.llQAddId);
        assertEquals("2 Items 164.0", foot(r));
        tap(row(lv, 0), R.id.llQMinusId);
        tap(row(lv, 1), R.id.ivDelItemId);
        // The negative button cancels the delete, so product 3 stays with quantity 2.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("1x1,3x2", cart());
        tap(row(lv, 1), R.id.ivDelItemId);
        // The positive button deletes it, leaving only product 1 at 32.0.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("1x1", cart());
        assertEquals("1 Items 32.0", foot(r));
        r.findViewById(R.id.tvCheckout).performClick();
        assertEquals(MIN, ShadowToast.getTextOfLatestToast());
        // Three pluses take product 1 to quantity 4, which is 128.0 and over the minimum, so
        // checkout proceeds to AllAddress.
        for (int k = 0; k < 3; k++) tap(row(lv, 0), R.id.llQAddId);
        r.findViewById(R.id.tvCheckout).performClick();
        assertEquals(AllAddress.class.getName(), nextStarted(r).getComponent().getClassName());
    }

    /** Two users on one device: the second one adding the same product leaves the first one's cart as it was. */
    @Test
    public void eachUserKeepsOwnCart() {
        // This is the first fruit card on the first user's store page.
        View tomatoes = card(store(0), 0, 0);
        tap(tomatoes, R.id.llAddId);
        tap(tomatoes, R.id.llQAddId);
        assertEquals("1x2", cart());
        // Only the stored id changes, and a new store page then adds for user 2. cart() reports
        // user 2's single item.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("id", "2").commit();
        tap(card(store(0), 0, 0), R.id.llAddId);
        assertEquals("1x1", cart());
        // Signing in again brings back the first user's quantity of 2.
        signIn();
        assertEquals("1x2", cart());
    }

    private static StoreDetails store(int row) {
        return storeController(row).get();
    }

    /**
     * Robolectric records the row's intent without launching it, so StoreDetails is built from
     * that intent. setup() takes it to resumed, and the test then waits until the first category
     * row is added.
     */
    private static ActivityController<StoreDetails> storeController(int row) {
        AllStore near = start(AllStore.class, new Intent().putExtra("status", "0"));
        row(list(near, R.id.neatstorelist), row).performClick();
        ActivityController<StoreDetails> c = Robolectric.buildActivity(StoreDetails.class, nextStarted(near)).setup();
        waitUntil(() -> ((ViewGroup) c.get().findViewById(R.id.llMainId)).getChildCount() > 0);
        return c;
    }

    private static RecyclerView rv(View row) {
        return row.findViewById(R.id.rvTopProductId);
    }

    /**
     * Takes category row cat from the page and returns its card at position i.
     */
    private static View card(StoreDetails s, int cat, int i) {
        return cardAt(rv(((ViewGroup) s.findViewById(R.id.llMainId)).getChildAt(cat)), i);
    }

    private static View cardAt(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
        // position, so the test waits for it.
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View v, int id) {
        click(v.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        // Advancing the main looper 100 ms runs work the click posts within that window, before
        // the next assertion reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static AbsListView list(Activity a, int id) {
        AbsListView lv = a.findViewById(id);
        waitUntil(() -> lv.getAdapter() != null);
        return lv;
    }

    private static View row(AbsListView lv, int i) {
        // The row is inflated with a null convertView and is not attached to the list. Clicks on
        // it still reach the listeners the adapter set.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> names(AbsListView lv) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(text(row(lv, i), R.id.tvTitleId));
        return l;
    }

    private static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String foot(Activity a) {
        // All characters other than digits and dots are stripped from the price before it is
        // parsed, so a price showing 114 becomes "114.0". The result is then prefixed with the
        // item count text.
        return t(a, R.id.tvTotalItemId) + " " + Double.parseDouble(t(a, R.id.tvTotalPriceId).replaceAll("[^0-9.]", ""));
    }

    private static String cart() {
        // The checked items are read from the database held by Utils' con for whichever user is
        // signed in. For example, "1x2,3x1" means product 1 with quantity 2 and product 3 with
        // quantity 1, and an empty cart gives "".
        ArrayList<M_Product> l = new Utils(RuntimeEnvironment.getApplication()).con.getCheckedItem();
        return l.stream().map(m -> m.getId() + "x" + m.getQty()).collect(Collectors.joining(","));
    }
}

/*
 * Robolectric tests cover refer-and-earn, the referred-users list, contact details, terms, and the
 * near-store title. Screens are read through the base class's text helper. Server-side effects are
 * checked by reading BackendServer's users table directly. The refer helper seeds the signed-in
 * user in preferences before the activity starts and waits for the server data to show. The apply
 * helper clears earlier toasts so that each call returns only the message its own tap produced.
 * The first test orders its taps so that rejected codes leave refer_by at "0" before an accepted
 * one sets it.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dravonix.com.Activity.All_Near_Store;
import com.dravonix.com.Activity.ContactUs;
import com.dravonix.com.Activity.MainActivity;
import com.dravonix.com.Activity.ReferAndEarn;
import com.dravonix.com.Activity.ReferList;
import com.dravonix.com.Activity.TermsAndConditions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Refer and earn, the referred list, contact details, terms, near-store title. */
public class ReferAndInfoTest extends AppTestBase {

    /** Opens ReferAndEarn for a user signed in as Login leaves it, once the server's refer data is shown. */
    private static ReferAndEarn refer(String id, String code) {
        // commit() writes synchronously, so the id and code are stored before the activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("id", id).putString("refer_code", code).commit();
        ReferAndEarn a = start(ReferAndEarn.class);
        // The count reaching its "10/" form is treated as the sign that the refer data has been
        // shown; the first test expects "10/1".
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.count).startsWith("10/"));
        return a;
    }

    /** Types a code, taps apply and returns the toast it leads to. */
    private static String apply(View v, String code) {
        // Without this reset, a toast from an earlier apply would satisfy the wait at once and be
        // returned again.
        ShadowToast.reset();
        ((EditText) v.findViewById(R.id.edt_refer_code)).setText(code);
        v.findViewById(R.id.btn_refer_code).performClick();
        // The wait polls until the click's work has produced any toast.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String referBy(String id) {
        // This looks up the user row by id and returns its refer_by column. If no row has that id,
        // get() throws NoSuchElementException.
        return BackendServer.table("users").stream().filter(u -> u.get("id").equals(id)).findFirst().get().get("refer_by");
    }

    /**
     * Three codes are refused: empty, the user's own DEMO1001, and an unknown code. Only then does
     * ASHA1002 succeed. refer_by goes from "0" to "2", the id of the user who owns ASHA1002, as
     * the next test's refer("2", "ASHA1002") shows.
     */
    @Test
    public void unreferredUserAppliesFriendsCode() {
        ReferAndEarn a = refer("1", "DEMO1001");
        View v = a.getWindow().getDecorView();
        assertEquals("DEMO1001 10/1", text(v, R.id.refer_code) + " " + text(v, R.id.count));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_edit_code).getVisibility());
        assertEquals("Enter Refer code", apply(v, ""));
        assertEquals("Invalid refer code!!", apply(v, "DEMO1001"));
        assertEquals("Invalid refer code!!", apply(v, "NOPE9999"));
        assertEquals("0", referBy("1"));
        assertEquals("Refer code successful!!", apply(v, "ASHA1002"));
        assertEquals("2", referBy("1"));
        // Robolectric records started activities without launching them, so the test reads the
        // recorded intent.
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void referredUserSeesReferrerAndServerRefusesAnotherCode() {
        // User 2 already has refer_by "1", so the edit row is hidden and the referrer's name is
        // shown.
        View v = refer("2", "ASHA1002").getWindow().getDecorView();
        assertEquals(View.GONE, v.findViewById(R.id.ll_edit_code).getVisibility());
        assertEquals("Demo User", text(v, R.id.user_name1));
        // performClick still reaches the button inside the hidden row. The refusal and the
        // unchanged refer_by show that the server, not the layout, blocks a second code.
        assertEquals("Invalid refer code!!", apply(v, "DEMO1001"));
        assertEquals("1", referBy("2"));
    }

    @Test
    public void copySharesAndListsReferredUsers() {
        ReferAndEarn a = refer("1", "DEMO1001");
        View v = a.getWindow().getDecorView();
        v.findViewById(R.id.card_copy_code).performClick();
        ClipboardManager cb = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DEMO1001", cb.getPrimaryClip().getItemAt(0).getText().toString());
        v.findViewById(R.id.card_share_code).performClick();
        // The share intent sends a content URI under the app's provider authority and ends its
        // text with the user's code.
        Intent share = nextStarted(a);
        Uri img = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://com.dravonix.com.provider/shared_images/hello.png", img.toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("DEMO1001"));
        v.findViewById(R.id.txt_show_list).performClick();
        // The recorded intent from the list link is started by hand, because Robolectric does not
        // launch it.
        ListView lv = start(ReferList.class, nextStarted(a)).findViewById(R.id.referlist);
        waitUntil(() -> lv.getAdapter() != null);
        // User 1 has exactly one referred user, whose name and number come back as one row.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Asha Patel 9123456780", text(row, R.id.tvname) + " " + text(row, R.id.tvcontact));
    }

    /**
     * The details come from the server, so the test waits until the phone number appears.
     */
    @Test
    public void contactShowsServerDetailsAndOpensEach() {
        ContactUs c = start(ContactUs.class);
        View v = c.getWindow().getDecorView();
        waitUntil(() -> text(v, R.id.txt_call).equals("9000012345"));
        assertEquals("support@shop.example", text(v, R.id.txt_email));
        assertEquals("9000012345", text(v, R.id.txt_what_call));
        v.findViewById(R.id.txt_call).performClick();
        Intent call = nextStarted(c);
        assertEquals(List.of(Intent.ACTION_VIEW, "tel:9000012345"), List.of(call.getAction(), call.getDataString()));
        v.findViewById(R.id.txt_email).performClick();
        Intent mail = nextStarted(c);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        v.findViewById(R.id.txt_what_call).performClick();
        // Robolectric's package manager has no WhatsApp, so the tap shows this toast and starts
        // nothing, as the next line checks.
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void termsShowServerHtmlAndNearStoreItsTitle() {
        View t = start(TermsAndConditions.class).getWindow().getDecorView();
        // The terms arrive as HTML and are shown as rendered text, so the "<p>" tags must not
        // appear.
        waitUntil(() -> text(t, R.id.terms).contains("A pending order can be cancelled before the store accepts it."));
        assertFalse(text(t, R.id.terms).contains("<p>"));
        // All_Near_Store takes its title from the "name" extra.
        assertEquals("Stores near you", text(start(All_Near_Store.class, new Intent().putExtra("name", "Stores near you"))
                .getWindow().getDecorView(), R.id.tvtitle));
    }
}

/*
 * Tests follow the app from launch to a signed-in user: Splash routing, the intro pager, Login and
 * the Register-to-OTPVerify sign-up. Each flow drives the real screens by typing into fields and
 * clicking buttons. Each check then looks at the started intent, the latest toast, any dialog, the
 * default SharedPreferences and the back-end server's users table. Input checks are expected to
 * fail before any request, seen as no progress dialog. Replies from the server arrive later, so
 * their toasts are awaited rather than read at once.
 */
package com.dravonix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Activity.IntroScreen;
import com.dravonix.com.Activity.Login;
import com.dravonix.com.Activity.MainActivity;
import com.dravonix.com.Activity.OTPVerify;
import com.dravonix.com.Activity.Register;
import com.dravonix.com.Activity.Splash;
import com.dravonix.com.Fragment.intro_d;
import com.rd.PageIndicatorView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** Launch, intro, sign in and register, from the real screens to the back-end replacement. */
public class LaunchAndSignInTest extends AppTestBase {

    /**
     * The default SharedPreferences file for the application; login and verify write the user's
     * id, name, contact and refer code here.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Assumes the view with this id is an EditText; any other type fails the cast.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Polls until the latest toast equals the text, for toasts shown only after an asynchronous
     * server reply.
     */
    private static void awaitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Compares fully qualified class names, since the intent's component holds the target as a
     * name string.
     */
    private static void assertOpens(Class<?> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    /** Splash sends a new user to the intro's first page and a signed-in one home. */
    @Test
    public void splashRoutesNewAndSignedInUsers() {
        // With no user signed in, Splash must open the intro at page "0" and finish, so Back does
        // not return to it.
        Splash s = start(Splash.class);
        Intent i = nextStarted(s);
        assertOpens(IntroScreen.class, i);
        assertEquals("0", i.getStringExtra("pos"));
        assertTrue(s.isFinishing());
        // After signIn a fresh Splash must go straight to MainActivity instead of the intro.
        signIn();
        assertOpens(MainActivity.class, nextStarted(start(Splash.class)));
    }

    /** The intro pages through four pages with the indicator following the page; both skips open Login. */
    @Test
    public void introHasFourPagesAndSkipOpensLogin() {
        // IntroScreen reads its starting page from the "pos" extra as a string.
        IntroScreen a = start(IntroScreen.class, new Intent().putExtra("pos", "0"));
        ViewPager vp = a.findViewById(R.id.intropager);
        PageIndicatorView indicator = a.findViewById(R.id.pageIndicatorView);
        // Four pages; the indicator must track the pager, so moving to page 2 selects dot 2.
        assertEquals(4, vp.getAdapter().getCount());
        assertTrue(indicator.isShown());
        vp.setCurrentItem(2);
        assertEquals(2, indicator.getSelection());
        ((View) indicator.getParent()).findViewById(R.id.txt_skip).performClick();
        assertOpens(Login.class, nextStarted(a));
        // The last page, index 3, is the intro_d fragment, which has a skip button of its own.
        vp.setCurrentItem(3);
        Fragment[] d = new Fragment[1];
        // Polls because the fragment's view is created after the page change; the match is stored
        // in the array inside the lambda.
        waitUntil(() -> (d[0] = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof intro_d && f.getView() != null).findFirst().orElse(null)) != null);
        d[0].getView().findViewById(R.id.txt_skip).performClick();
        assertOpens(Login.class, nextStarted(a));
    }

    /** The seeded user signs in: prefs hold the server's fields and home opens; the link opens Register. */
    @Test
    public void loginStoresUserAndOpensHome() {
        // The Register link is tapped first, while the fields are still empty.
        Login a = start(Login.class);
        tap(a, R.id.txt_register);
        assertOpens(Register.class, nextStarted(a));
        // The number and password are those of the user the server holds, so login succeeds.
        type(a, R.id.etcontact, "9876543210");
        type(a, R.id.etpass, "secret");
        tap(a, R.id.btn_login);
        assertOpens(MainActivity.class, nextStarted(a));
        // Each stored value comes from the server's reply, e.g. id "1" and refer code "DEMO1001"
        // for this user.
        assertEquals("1", prefs().getString("id", null));
        assertEquals("Demo User", prefs().getString("name", null));
        assertEquals("9876543210", prefs().getString("contact", null));
        assertEquals("DEMO1001", prefs().getString("refer_code", null));
    }

    /** Empty fields are refused before any request; a wrong password stores and opens nothing. */
    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        Login a = start(Login.class);
        // With both fields empty, the contact is checked first; once it is filled, the password
        // check fires.
        tap(a, R.id.btn_login);
        assertEquals("Enter your mobile number", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etcontact, "9876543210");
        tap(a, R.id.btn_login);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        // No dialog means no progress dialog was shown, so no request was sent for the empty
        // password.
        assertNull(ShadowDialog.getLatestDialog());
        type(a, R.id.etpass, "wrong");
        tap(a, R.id.btn_login);
        // The refusal comes from the server, so the toast is awaited; after it nothing was started
        // and no id was stored.
        awaitToast("Invalid contact or password");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(prefs().contains("id"));
    }

    /** Register hands its fields and a code to OTPVerify; the right code creates the account and signs it in. */
    @Test
    public void registerAndVerifyCreatesAccount() {
        Register r = start(Register.class);
        type(r, R.id.etname, "Ravi Kumar");
        type(r, R.id.etmobile, "9000000001");
        type(r, R.id.etpass, "pw123");
        // Register makes the code itself, passes it to OTPVerify as the "otp" extra and shows it
        // in a toast.
        tap(r, R.id.btn_register);
        Intent i = nextStarted(r);
        assertOpens(OTPVerify.class, i);
        assertEquals("Ravi Kumar", i.getStringExtra("etname"));
        assertEquals("9000000001", i.getStringExtra("etmobile"));
        assertEquals("pw123", i.getStringExtra("etpass"));
        String code = i.getStringExtra("otp");
        // The code is exactly four digits, e.g. "0427" would pass and "427" would not.
        assertTrue(code.matches("\\d{4}"));
        assertEquals("Your otp is " + code, ShadowToast.getTextOfLatestToast());
        // The same intent starts OTPVerify, so it receives exactly the fields Register sent.
        OTPVerify v = start(OTPVerify.class, i);
        type(v, R.id.etotp, code);
        tap(v, R.id.btn_verify);
        assertOpens(MainActivity.class, nextStarted(v));
        // The new account is found in the server's users table by contact; get() fails if no row
        // was created.
        Map<String, String> u = BackendServer.table("users").stream()
                .filter(x -> x.get("contact").equals("9000000001")).findFirst().get();
        assertEquals("Ravi Kumar", u.get("name"));
        assertEquals("pw123", u.get("password"));
        // Prefs must hold the id and refer code the server assigned to the new row.
        assertEquals(u.get("id"), prefs().getString("id", null));
        assertEquals(u.get("refer_code"), prefs().getString("refer_code", null));
    }

    /** Register refuses bad input; OTPVerify refuses a wrong code before any request and a taken number. */
    @Test
    public void registerRefusesBadInputWrongCodeAndTakenNumber() {
        Register r = start(Register.class);
        tap(r, R.id.btn_register);
        assertEquals("Enter your Name", ShadowToast.getTextOfLatestToast());
        type(r, R.id.etname, "Ravi");
        // A five-digit number is refused as not a valid mobile number.
        type(r, R.id.etmobile, "98765");
        tap(r, R.id.btn_register);
        assertEquals("Please Enter Valid mobile number", ShadowToast.getTextOfLatestToast());
        type(r, R.id.etmobile, "9000000001");
        tap(r, R.id.btn_register);
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        // None of the three refusals started an activity.
        assertNull(shadowOf(r).getNextStartedActivity());

        // The code is fixed as "1234" in the extras and the mobile is the number Login uses, so it
        // is already registered.
        OTPVerify v = start(OTPVerify.class, new Intent().putExtra("etname", "Ravi")
                .putExtra("etmobile", "9876543210").putExtra("etpass", "pw").putExtra("otp", "1234"));
        type(v, R.id.etotp, "4321");
        tap(v, R.id.btn_verify);
        // A wrong code is refused locally with no dialog, so no request went out.
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(v, R.id.etotp, "1234");
        tap(v, R.id.btn_verify);
        // The right code reaches the server, which refuses the number; nothing opens, no id is
        // stored and the users table stays at 2 rows.
        awaitToast("Mobile number already registered");
        assertNull(shadowOf(v).getNextStartedActivity());
        assertEquals(2, BackendServer.table("users").size());
        assertFalse(prefs().contains("id"));
    }
}

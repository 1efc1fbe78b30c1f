/*
 * Robolectric tests drive the app's two Firebase services, its Retrofit API interface and its
 * multipart upload entity. The messaging test sends two RemoteMessages built from one Bundle and
 * reads what was posted from the shadow NotificationManager. The token test resolves both services
 * by action, creates the Firebase init provider by hand, then starts the instance-ID service and
 * inspects a private field by reflection. The server test runs its calls in order. Its later
 * logins expect "secret" to fail and "newpass" to succeed, so they depend on the earlier
 * forgot-password call having taken effect.
 */
package com.dravonix.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.dravonix.com.FCM_Services.MyFirebaseInstanceIDService;
import com.dravonix.com.FCM_Services.MyFirebaseMessagingService;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.Util.AndroidMultiPartEntity;
import com.dravonix.com.Util.ApiInterface;
import com.google.firebase.messaging.RemoteMessage;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Push services, the server calls no screen makes, the multipart byte count. */
public class PushAndUtilTest extends AppTestBase {
    /**
     * JUnit builds a fresh instance for each test method, so each test reads the application
     * Robolectric set up for that run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A message with a notification posts its body; a data-only one posts nothing. */
    @Test
    public void messagePostsNotificationWithItsBody() {
        // Robolectric's ShadowMediaPlayer fails on a data source with no registered MediaInfo.
        // Registering the default notification sound lets any player aimed at it be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo());
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle b = new Bundle();
        // The first message carries only a data key, so RemoteMessage.getNotification() is null
        // for it.
        b.putString("order_id", "50010001");
        service.onMessageReceived(new RemoteMessage(b));
        // The same Bundle is reused, and these keys are added only after the first message was
        // built. They make the second message's getNotification() non-null, with this body.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", "Your order is on its way");
        service.onMessageReceived(new RemoteMessage(b));
        // Exactly one posted notification proves the data-only message posted nothing.
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("Your order is on its way", all.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Started as the system starts it (its registered action, Firebase set up by the app alone), the service refreshes the token. */
    @Test
    public void tokenRefreshRunsFromItsIntentAndBothServicesAreRegistered() throws Exception {
        PackageManager pm = app.getPackageManager();
        for (Class<?> s : List.of(MyFirebaseMessagingService.class, MyFirebaseInstanceIDService.class)) {
            // Each action is limited to this package, so the resolved class name shows the
            // manifest maps that action to that service.
            String action = s == MyFirebaseMessagingService.class ? "com.google.firebase.MESSAGING_EVENT" : "com.google.firebase.INSTANCE_ID_EVENT";
            assertEquals(s.getName(), pm.resolveService(new Intent(action).setPackage(app.getPackageName()), 0).serviceInfo.name);
        }
        // Android creates the manifest's init provider as the app's process starts; Robolectric leaves that to the test.
        ProviderInfo init = pm.resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        // The class is instantiated from the resolved ProviderInfo, and create(init) runs its
        // onCreate with the manifest's authority. Firebase is then set up before the service
        // starts.
        Robolectric.buildContentProvider(Class.forName(init.name).asSubclass(ContentProvider.class)).create(init);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, handing the service
        // the intent the way a system start would.
        MyFirebaseInstanceIDService s = Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName())).create().startCommand(0, 1).get();
        // A non-null private "utils" value is taken as the sign that onTokenRefresh ran.
        Field utils = MyFirebaseInstanceIDService.class.getDeclaredField("utils");
        utils.setAccessible(true);
        assertNotNull("onTokenRefresh not reached", utils.get(s));
    }

    /**
     * Each call goes straight to the Base_Url string resource with no activity involved, and
     * execute() runs it synchronously. Later assertions depend on the state that earlier calls
     * leave behind.
     */
    @Test
    public void serverCallsWithoutScreenAnswerFromStoredData() throws Exception {
        ApiInterface api = new Retrofit.Builder().baseUrl(app.getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface.class);
        assertEquals("1", api.getuser_version().execute().body().getSuccess());
        assertEquals("1", api.getservicepermission().execute().body().getSuccess());
        // An unregistered number is refused, while the registered one at the next line gets its
        // password changed to "newpass".
        assertEquals("0", api.getforgotpassword("9000000000", "newpass").execute().body().getSuccess());
        assertEquals("1", api.getforgotpassword("9876543210", "newpass").execute().body().getSuccess());
        // The new name is checked again at the later login, which must return "Demo Renamed".
        assertEquals("Demo Renamed", api.getprofileUpdate("1", "Demo Renamed", "", "", "").execute().body().getName());
        assertEquals("0", api.getLogin("9876543210", "secret", "").execute().body().getSuccess());
        Login_Model u = api.getLogin("9876543210", "newpass", "").execute().body();
        assertEquals(List.of("1", "1", "Demo Renamed"), List.of(u.getSuccess(), u.getId(), u.getName()));
        // The search matches "basket" and returns "0" when nothing matches.
        assertEquals("1", api.getserching("basket", "0", "0").execute().body().getSuccess());
        assertEquals("0", api.getserching("no such shop", "0", "0").execute().body().getSuccess());
        // These calls are built but never executed. c.request() exposes only the HTTP request, so
        // the check demands that the password travel somewhere other than the URL.
        for (retrofit2.Call<Login_Model> c : List.of(api.getLogin("9876543210", "newpass", ""), api.getRegister("New", "9000000001", "newpass", ""),
                api.getforgotpassword("9876543210", "newpass"), api.getprofileUpdate("1", "", "", "newpass", "")))
            assertFalse("password in " + c.request().url(), c.request().url().toString().contains("newpass"));
    }

    @Test
    public void multipartEntityReportsBytesWritten() throws Exception {
        // A one-element array serves as a mutable holder because the lambda cannot assign a local
        // variable. It keeps the last count reported.
        long[] last = {0};
        AndroidMultiPartEntity e = new AndroidMultiPartEntity(n -> last[0] = n);
        e.addPart("name", new StringBody("Demo User", ContentType.TEXT_PLAIN));
        e.addPart("file", new ByteArrayBody(new byte[5000], "photo.jpg"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.writeTo(out);
        // The output exceeds 5000 bytes because the 5000-byte file is joined by the name part, the
        // boundaries and the part headers.
        assertTrue(out.size() > 5000);
        // The final reported count must equal every byte written, so the progress ends at the full
        // size.
        assertEquals(out.size(), last[0]);
    }
}

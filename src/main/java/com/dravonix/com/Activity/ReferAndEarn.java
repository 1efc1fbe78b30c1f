/*
 * Shows the user's own referral code, lets them enter someone else's code, and offers copying or
 * sharing their own code. onCreate fills the code view from the default SharedPreferences, then
 * getReferData fetches the referral state, saves it back into those preferences and switches
 * between the code-entry row and the referrer's name row. Submitting a code goes through
 * getReferamount, which opens MainActivity when the code is accepted. shareImage writes the logo
 * to the external cache and sends it, together with the code, in a share intent. The fields sp, ed
 * and dialog are shared by all of these callbacks.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.library.NavigationBar;
import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReferAndEarn extends AppCompatActivity {

    EditText Edt_Refer_Code;
    LinearLayout edt_txt, btn_refer_code, btn_refer_by_name, ll_edit_code;
    TextView user_name1, refer_code;
    CardView card_share_code, card_copy_code;
    /**
     * sp and ed both point at the default preferences; getReferData writes through ed and then
     * reads back through sp, so ed.commit has to run before those reads.
     */
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    TextView count;
    TextView txt_show_list;
    /**
     * getReferData replaces this with a non-cancelable dialog, so after onCreate every show and
     * dismiss, including those in getReferamount, acts on that newer instance.
     */
    ProgressDialog dialog;
    private NavigationBar bar;
    private int position = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        ed = sp.edit();

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        Edt_Refer_Code = (EditText) findViewById(R.id.edt_refer_code);
        edt_txt = (LinearLayout) findViewById(R.id.edt_txt);
        btn_refer_code = (LinearLayout) findViewById(R.id.btn_refer_code);
        btn_refer_by_name = (LinearLayout) findViewById(R.id.btn_refer_by_name);
        user_name1 = (TextView) findViewById(R.id.user_name1);
        refer_code = (TextView) findViewById(R.id.refer_code);
        card_share_code = (CardView) findViewById(R.id.card_share_code);
        card_copy_code = (CardView) findViewById(R.id.card_copy_code);
        ll_edit_code = (LinearLayout) findViewById(R.id.ll_edit_code);
        count = (TextView) findViewById(R.id.count);
        txt_show_list = (TextView) findViewById(R.id.txt_show_list);

        // Reads the stored code once, which is empty on first launch; getReferData later stores a
        // fresh refer_code, but from its reply only the count and referrer views are set.
        refer_code.setText("" + sp.getString("refer_code", ""));

        // The stored user id is sent as it is, even when it is empty.
        getReferData(sp.getString("id", ""));

        PushDownAnim.setPushDownAnimTo(findViewById(R.id.btn_refer_code))
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejects an empty entry, or the user's own stored code, before any
                        // request is made; in both cases only a toast is shown.
                        if (Edt_Refer_Code.getText().toString().isEmpty()) {
                            Toast.makeText(ReferAndEarn.this, "Enter Refer code", Toast.LENGTH_SHORT).show();
                        } else if (Edt_Refer_Code.getText().toString().equals(sp.getString("refer_code", ""))) {
                            Toast.makeText(ReferAndEarn.this, "Invalid refer code!!", Toast.LENGTH_SHORT).show();
                        } else {
                            getReferamount(sp.getString("id", ""), Edt_Refer_Code.getText().toString());
                        }
                    }
                });

        PushDownAnim.setPushDownAnimTo(card_share_code)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareImage();
                    }
                });

        PushDownAnim.setPushDownAnimTo(card_copy_code)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the text of the refer_code view rather than the preference, so it
                        // copies whatever that view shows.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", refer_code.getText().toString());
                        Toast.makeText(ReferAndEarn.this, "Refer code copy!!", Toast.LENGTH_SHORT).show();
                        clipboard.setPrimaryClip(clip);
                    }
                });

        PushDownAnim.setPushDownAnimTo(txt_show_list)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ReferList loads its own data, so nothing is passed in the intent.
                        startActivity(new Intent(ReferAndEarn.this, ReferList.class));
                    }
                });


        bar = (NavigationBar) findViewById(R.id.navBar);

        // With firstTime true, the bar's items are cleared before ten tabs are set and index 2 is
        // selected.
        setup(true, 10);

    }

    /**
     * Sets up the bottom navigation bar; with firstTime false the existing items are kept and only
     * the tab count, animation and selected position are applied.
     */
    private void setup(boolean firstTime, int count) {
        if (firstTime)
            bar.resetItems();
        bar.setTabCount(count);
        bar.animateView(3000);
        bar.setCurrentPosition(2);
    }


    /**
     * Submits another user's code for the given user id, and the reply's success field picks the
     * outcome. "1" hides the entry row and button, shows the referrer row and opens MainActivity.
     * "2" and "3" both show the invalid-code toast. Any other value, or any non-200 code, only
     * closes the dialog.
     */
    public void getReferamount(String userId, String refer_access_code) {
        dialog.show();
        // A new Retrofit client is built on each call from the Base_Url string resource, which
        // Retrofit requires to end with a slash.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))          // API base url
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();

        ApiInterface apiService = retrofit.create(ApiInterface.class);    // Create REST call
        retrofit2.Call<Login_Model> getrefer = apiService.getReferandearn(userId, refer_access_code);

        getrefer.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(retrofit2.Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("responsecode123", response.toString());
                if (response.code() == 200) {
                    if (response.body().getSuccess().equals("1")) {
                        btn_refer_by_name.setVisibility(View.VISIBLE);
                        edt_txt.setVisibility(View.GONE);
                        btn_refer_code.setVisibility(View.GONE);
                        Toast.makeText(ReferAndEarn.this, "Refer code successful!!", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ReferAndEarn.this, MainActivity.class));
                    } else if (response.body().getSuccess().equals("2")) {
                        Toast.makeText(ReferAndEarn.this, "Invalid refer code!!", Toast.LENGTH_SHORT).show();

                    } else if (response.body().getSuccess().equals("3")) {
                        Toast.makeText(ReferAndEarn.this, "Invalid refer code!!", Toast.LENGTH_SHORT).show();

                    }
                }
                // Runs for every HTTP reply, so the dialog closes whether or not the code was
                // accepted.
                dialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Login_Model> call, Throwable t) {
                // Retrofit calls this on network errors or when Gson cannot convert the body.
                dialog.dismiss();
                Toast.makeText(ReferAndEarn.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Fetches the user's referral state and caches refer_code, user_refer_status, refer_user_name,
     * refer_user_id and count in preferences before it updates the views.
     */
    public void getReferData(String userId) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it before the reply arrives.
        dialog.setCancelable(false);
        dialog.show();
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))          // API base url
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();

        ApiInterface apiService = retrofit.create(ApiInterface.class);    // Create REST call
        retrofit2.Call<Login_Model> getrefer = apiService.getReferdata(userId);

        getrefer.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(retrofit2.Call<Login_Model> call, Response<Login_Model> response) {
                Log.e("responsecode", response.toString());
                if (response.code() == 200)
                    if (response.body().getSuccess().equals("1")) {
                        ed.putString("refer_code", response.body().getRefer_code());
                        ed.putString("user_refer_status", response.body().getUser_refer_status());
                        ed.putString("refer_user_name", response.body().getRefer_user_name());
                        ed.putString("refer_user_id", response.body().getRefer_user_id());
                        ed.putString("count", response.body().getCount());
                        // commit writes synchronously, so the reads from sp just below already see
                        // the new values.
                        ed.commit();

                        // The total of 10 is fixed in the text; for example, a count of "3" is
                        // shown as "10/3".
                        count.setText("10/" + response.body().getCount());
                        Log.e("datata", sp.getString("user_refer_status", "") + "");
                        // A status of "0", in any letter case, means no referrer yet, so the name
                        // row is hidden and code entry is shown; any other value shows the stored
                        // referrer name instead.
                        if (sp.getString("user_refer_status", "").equalsIgnoreCase("0")) {
                            btn_refer_by_name.setVisibility(View.GONE);
                            ll_edit_code.setVisibility(View.VISIBLE);
                        } else {
                            btn_refer_by_name.setVisibility(View.VISIBLE);
                            user_name1.setText("" + sp.getString("refer_user_name", ""));
                            ll_edit_code.setVisibility(View.GONE);

                        }
                    }
                dialog.dismiss();
            }

            @Override
            public void onFailure(retrofit2.Call<Login_Model> call, Throwable t) {
                // A failure only closes the dialog, and the views keep what onCreate set.
                dialog.dismiss();
            }

        });
    }

    /**
     * Decodes the logo drawable and writes it as a JPEG at quality 100 into the external cache
     * under a fixed file name, overwriting any earlier copy, then shares it along with the code.
     */
    public void shareImage() {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        String path = getExternalCacheDir() + "/hello.png";
        OutputStream out;

        File imageFile = new File(path);

        try {
            out = new FileOutputStream(imageFile);
            // choose JPEG format
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // No image written, nothing to share.
            Toast.makeText(this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = imageFile.getPath();
        // getUriForFile needs a FileProvider declared for the authority packageName + ".provider"
        // whose paths cover the external cache, or it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".provider", imageFile);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        // The code is read from the refer_code view, the same source the copy action uses.
        intent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=com.dravonix.com" + "\n" + "Refer Code as :" + refer_code.getText().toString());
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // Started directly as ACTION_SEND rather than wrapped in a chooser.
        startActivity(intent);

    }


}

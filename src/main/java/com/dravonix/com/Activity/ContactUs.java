/*
 * Fetches the contact details from the server with Retrofit and, when the reply reports success,
 * shows the phone number, email and WhatsApp number and makes each one clickable. The progress
 * dialog opens before the request and is dismissed on every path: success, an unsuccessful reply,
 * a non-200 status and a failure. The click handlers capture the Retrofit response and read its
 * body again at click time, so they act on the same values that are shown.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Model.AboutUs_model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactUs extends AppCompatActivity {
TextView txt_email;
TextView txt_call;
TextView txt_what_call;
ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_call = (TextView) findViewById(R.id.txt_call);
        txt_what_call = findViewById(R.id.txt_what_call);
        getContact();
    }

    public void back(View view) {
        onBackPressed();
    }
    /**
     * Builds a new Retrofit instance on each call from Base_Url with a Gson converter; Retrofit
     * delivers the callback on the main thread, which lets it update the views directly.
     */
    public void getContact() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);

        Call<AboutUs_model> response = api.getcontectus();

        response.enqueue(new Callback<AboutUs_model>() {
            @Override
            public void onResponse(Call<AboutUs_model> call, final Response<AboutUs_model> response) {
                if (response.code() == 200) {
                    // Views are filled and listeners attached only when the success field equals
                    // "1"; otherwise the texts keep their layout values and nothing becomes
                    // clickable.
                    if (response.body().getSuccess().equals("1")) {
                        txt_call.setText(response.body().getMo_no());
                        txt_email.setText(response.body().getEmail());
                        txt_what_call.setText(response.body().getWhatsapp_mo_no());
                        txt_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String mobile_no=response.body().getMo_no();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // A tel: URI with ACTION_VIEW opens the dialer with the number
                                // filled in rather than placing the call.
                                intent.setData(Uri.parse("tel:" + mobile_no));
                                startActivity(intent);
                            }
                        });
                        txt_email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent email = new Intent(Intent.ACTION_SEND);
                                // The message body is just two line breaks; the message/rfc822
                                // type asks for apps that handle email.
                                String aEmailBody = "" + '\n' + '\n';
                                email.setType("message/rfc822");
                                email.putExtra(Intent.EXTRA_EMAIL  , new String[]{response.body().getEmail()});
                                email.putExtra(Intent.EXTRA_TEXT   , aEmailBody);
                                email.setType("message/rfc822");
                                startActivity(email);
                            }
                        });
                        txt_what_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The +91 prefix and a space are put before whatever number the
                                // server returns, so a server value N becomes "+91 N" in the link.
                                String contact = "+91 "+response.body().getWhatsapp_mo_no(); // number with country code
                                String url = "https://api.whatsapp.com/send?phone=" + contact;
                                try {
                                    PackageManager pm = getApplicationContext().getPackageManager();
                                    // Used only as an installation check: it throws
                                    // NameNotFoundException when that package is absent, which
                                    // leads to the toast instead of opening the link.
                                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                } catch (PackageManager.NameNotFoundException e) {
                                    Toast.makeText(ContactUs.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                }
                // Covers the non-200 and unsuccessful cases; after a success the dialog was
                // already dismissed above, and a second dismiss does nothing.
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<AboutUs_model> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(ContactUs.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

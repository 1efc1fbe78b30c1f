/*
 * Finishes sign-up once the user enters the code Register sent. The verify button compares the
 * typed text with the "otp" extra, and only an exact match calls getRegister. getRegister posts
 * the name, mobile and password extras with the device's ANDROID_ID through Retrofit. A 200 reply
 * with success "1" hands the returned user to Login.signIn, which stores it and opens MainActivity
 * on a fresh task.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Model.Login_Model;
import com.dravonix.com.R;
import com.dravonix.com.Util.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Checks the typed code against the "otp" extra from Register, then registers the user with the
 * "etname", "etmobile" and "etpass" extras, signs them in like Login.
 */
public class OTPVerify extends AppCompatActivity {
    EditText etotp;
    Button btn_verify;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        etotp = (EditText) findViewById(R.id.etotp);
        btn_verify = (Button) findViewById(R.id.btn_verify);

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared as exact strings on the device: a trailing space or a missing extra
                // counts as a mismatch.
                if (etotp.getText().toString().equals(getIntent().getStringExtra("otp"))) {
                    getRegister();
                } else {
                    Toast.makeText(OTPVerify.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getRegister() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The name, mobile number and password typed on Register arrive as these extras.
        Call<Login_Model> call = api.getRegister(getIntent().getStringExtra("etname"),
                getIntent().getStringExtra("etmobile"), getIntent().getStringExtra("etpass"), deviceid);

        call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                dialog.dismiss();
                if (response.code() == 200 && response.body().getSuccess().equals("1")) {
                    Login.signIn(OTPVerify.this, response.body());
                } else {
                    Toast.makeText(OTPVerify.this, "Mobile number already registered", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login_Model> call, Throwable t) {
                // On a network failure the dialog closes and no message is shown.
                dialog.dismiss();
            }
        });
    }
}

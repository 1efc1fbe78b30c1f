/*
 * Signs a user in with a contact number and password. The login button checks that neither field
 * is empty before getLogin posts both, with the device's ANDROID_ID, through Retrofit. A 200 reply
 * with success "1" goes to signIn, which stores the user in default preferences and replaces the
 * task with MainActivity. signIn is static so OTPVerify can finish registration the same way. The
 * ProgressDialog is shown for each request and dismissed in both callbacks.
 */
package com.dravonix.com.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
 * Signs the user in with contact and password. On success the user's fields go into default
 * preferences and MainActivity opens; a link opens Register.
 */
public class Login extends AppCompatActivity {
    EditText etcontact, etpass;
    Button btn_login;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        etcontact = (EditText) findViewById(R.id.etcontact);
        etpass = (EditText) findViewById(R.id.etpass);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; format and length are left to the server.
                if (etcontact.getText().toString().length() == 0) {
                    Toast.makeText(Login.this, "Enter your mobile number", Toast.LENGTH_SHORT).show();
                } else if (etpass.getText().toString().length() == 0) {
                    Toast.makeText(Login.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    getLogin();
                }
            }
        });
        findViewById(R.id.txt_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, Register.class));
            }
        });
    }

    /**
     * Saves the signed-in user's fields into default preferences and opens MainActivity on a fresh
     * task. Also used by OTPVerify.
     */
    public static void signIn(Activity activity, Login_Model user) {
        // commit() writes synchronously, so the "id" that Splash checks is already stored when
        // MainActivity starts.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("id", user.getId())
                .putString("name", user.getName())
                .putString("contact", user.getContact())
                .putString("email", user.getEmail())
                .putString("refer_code", user.getRefer_code())
                .commit();
        // NEW_TASK with CLEAR_TASK removes the sign-in screens from the back stack, so back from
        // MainActivity does not return to them.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public void getLogin() {
        dialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.Base_Url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        // The device's ANDROID_ID is sent along with the credentials.
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Call<Login_Model> call = api.getLogin(etcontact.getText().toString(), etpass.getText().toString(), deviceid);

        call.enqueue(new Callback<Login_Model>() {
            @Override
            public void onResponse(Call<Login_Model> call, Response<Login_Model> response) {
                dialog.dismiss();
                // Any other code or success value, whatever the cause, shows the same message.
                if (response.code() == 200 && response.body().getSuccess().equals("1")) {
                    signIn(Login.this, response.body());
                } else {
                    Toast.makeText(Login.this, "Invalid contact or password", Toast.LENGTH_SHORT).show();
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

/*
 * Checks the entered name, mobile and password on the device, makes a 4-digit code and passes all
 * four values to OTPVerify. random builds the code with SecureRandom. smsoutstation sends a
 * message through an HTTP SMS gateway and ignores the reply.
 */
package com.dravonix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravonix.com.R;

import cz.msebera.android.httpclient.Header;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONObject;

public class Register extends AppCompatActivity {
    Button btn_register;
    EditText etname, etmobile, etpass;
    String otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etname = (EditText) findViewById(R.id.etname);
        etmobile = (EditText) findViewById(R.id.etmobile);
        etpass = (EditText) findViewById(R.id.etpass);
        btn_register = (Button) findViewById(R.id.btn_register);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Register.this,Login.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter,R.anim.exit);
            }
        });

        //register button click event
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure; a mobile number is accepted
                // from 10 characters up.
                if (etname.getText().toString().length() == 0) {
                    Toast.makeText(Register.this, "Enter your Name", Toast.LENGTH_SHORT).show();
                } else if (etmobile.getText().toString() == null || etmobile.getText().length() < 10) {
                    Toast.makeText(Register.this, "Please Enter Valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (etpass.getText().toString().length() == 0) {
                    Toast.makeText(Register.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    random(4);
                    // Only the result of this second call is kept, shown in the toast and sent on
                    // as the otp extra.
                    otp = random(4);
                    Toast.makeText(Register.this, "Your otp is " + otp, Toast.LENGTH_LONG).show();

                    // OTPVerify receives the entered values under the keys etmobile, etname,
                    // etpass and otp.
                    Intent intent = new Intent(Register.this, OTPVerify.class);
                    intent.putExtra("etmobile", etmobile.getText().toString());
                    intent.putExtra("etname", etname.getText().toString());
                    intent.putExtra("etpass", etpass.getText().toString());
                    intent.putExtra("otp", otp);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
            }
        });

    }

    /**
     * Returns size characters. If SHA1PRNG is not available, getInstance throws before anything is
     * appended, so the stack trace is printed and an empty string is returned.
     */
    public static String random(int size) {

        StringBuilder generatedToken = new StringBuilder();
        try {
            SecureRandom number = SecureRandom.getInstance("SHA1PRNG");
            // Generate size digits 0..8
            for (int i = 0; i < size; i++) {
                generatedToken.append(number.nextInt(9));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return generatedToken.toString();
    }

    //send sms code
    public void smsoutstation(String mobile, String message) {
        // Sends an asynchronous GET with the mobile number and message placed into the query
        // string; all three handler callbacks are empty, so the result is ignored.
        AsyncHttpClient smsto = new AsyncHttpClient();
        RequestParams sms1 = new RequestParams();
        smsto.get("http://sms.ssdindia.com/api/sendhttp.php?authkey=YOUR_AUTH_KEY&mobiles=" + mobile + "&message=Your OTP is " + message + "&sender=YOUR_SENDER_ID&route=4",
                null, new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    }
                });
    }

}

package com.dravonix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.R;

/**
 * Launcher. Shows the logo briefly, then opens MainActivity for a signed-in user (default prefs
 * "id" set) or IntroScreen from its first page for anyone else.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String id = PreferenceManager.getDefaultSharedPreferences(Splash.this).getString("id", "");
                if (id.length() > 0) {
                    startActivity(new Intent(Splash.this, MainActivity.class));
                } else {
                    startActivity(new Intent(Splash.this, IntroScreen.class).putExtra("pos", "0"));
                }
                finish();
            }
        }, 1500);
    }
}

/*
 * Displays a screen titled with the launching intent's name extra, shown as the text null when
 * that extra is missing, and leaves through back navigation.
 */
package com.dravonix.com.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.R;

public class All_Near_Store extends AppCompatActivity {
TextView tvtitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__near__store);
        tvtitle=findViewById(R.id.tvtitle);
        tvtitle.setText(""+getIntent().getStringExtra("name"));
    }

    public void back(View view) {
        onBackPressed();
    }
}

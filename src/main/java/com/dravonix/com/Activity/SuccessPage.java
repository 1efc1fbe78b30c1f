package com.dravonix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.R;
import com.dravonix.com.Util.Utils;

/**
 * Shown after an order is placed: the "Order_id" extra, with the cart emptied. "Back to home" and
 * the back key both open MainActivity on a fresh task.
 */
public class SuccessPage extends AppCompatActivity {
    TextView txt_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_page);
        txt_order_id = (TextView) findViewById(R.id.txt_order_id);
        txt_order_id.setText("Order ID: " + getIntent().getStringExtra("Order_id"));
        new Utils(this).con.placeOrder();
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}

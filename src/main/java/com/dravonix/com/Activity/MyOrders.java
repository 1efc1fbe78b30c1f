/*
 * Shows the user's grocery or service orders in a ViewPager under a row of text tabs. The "type"
 * extra chooses the title, the tab labels and the adapter with its page count; the count given to
 * each adapter equals its number of labels, so tab i maps to page i. The tabs are built in code,
 * added to ll_tabs, and each moves the pager to its page on tap.
 */
package com.dravonix.com.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Adapter.OrderAdapter;
import com.dravonix.com.Adapter.ServiceOrderAdapter;
import com.dravonix.com.R;

/**
 * The user's orders in tabs: grocery orders (5 tabs), or service orders (3 tabs) when the "type"
 * extra is "service". Each tab label, spread over one row, sets the pager's page.
 */
public class MyOrders extends AppCompatActivity {
    ViewPager vp;
    LinearLayout ll_tabs;
    TextView tvtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        vp = (ViewPager) findViewById(R.id.vp_orders);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        String[] tabs;
        // Any "type" other than "service", including none, shows grocery orders.
        if ("service".equals(getIntent().getStringExtra("type"))) {
            tvtitle.setText("My Service Orders");
            tabs = new String[]{"New", "Completed", "Cancelled"};
            // The page count must stay equal to tabs.length or a tab could point past the last
            // page.
            vp.setAdapter(new ServiceOrderAdapter(getSupportFragmentManager(), 3));
        } else {
            tvtitle.setText("My Orders");
            tabs = new String[]{"New", "Accepted", "Picked", "Completed", "Cancelled"};
            vp.setAdapter(new OrderAdapter(getSupportFragmentManager(), 5));
        }
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, so each listener keeps its own page.
            final int page = i;
            TextView tab = new TextView(this);
            tab.setText(tabs[i]);
            tab.setPadding(0, 20, 0, 20);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(page);
                }
            });
            // Weight 1 for each label, so the labels share the row's width equally.
            ll_tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

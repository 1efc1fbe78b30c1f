/*
 * Shows four intro pages in a swipeable pager, opening at the page given by the pos extra and
 * moving the page indicator to match; the skip button opens the Login screen.
 */
package com.dravonix.com.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravonix.com.Fragment.intro_a;
import com.dravonix.com.Fragment.intro_b;
import com.dravonix.com.Fragment.intro_c;
import com.dravonix.com.Fragment.intro_d;
import com.dravonix.com.R;
import com.rd.PageIndicatorView;

public class IntroScreen extends AppCompatActivity {
    PageIndicatorView pageIndicatorView;
    ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        findViewById(R.id.txt_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so back navigation from Login returns to the
                // intro pages.
                Intent intent = new Intent(IntroScreen.this, Login.class);
                startActivity(intent);
            }
        });
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        vp = (ViewPager) findViewById(R.id.intropager);
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(adapterViewPager);
        // The pos extra must be a numeric string; parseInt throws NumberFormatException on null or
        // non-digit text, and the valid pages are 0 to 3.
        vp.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("pos")));
        // The indicator is set separately from the pager, using the same parsed position.
        pageIndicatorView.setSelection(Integer.parseInt(getIntent().getStringExtra("pos")));
    }
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return 4;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Each position maps to its own fragment class, and the labels passed to newInstance
            // are fixed text; because getCount returns 4, the default branch is reached only for a
            // position outside 0 to 3.
            switch (position) {
                case 0:
                    return intro_a.newInstance("FirstFragment, Instance 1");
                case 1:
                    return intro_b.newInstance("SecondFragment, Instance 1");
                case 2:
                    return intro_c.newInstance("SecondFragment, Instance 1");
                case 3:
                    return intro_d.newInstance("SecondFragment, Instance 1");
                default:
                    return intro_a.newInstance("FiveFragment, Default");
            }
        }

    }
}

/*
 * Supplies three service-status tabs to a view pager, where position 0 gives the new, 1 the
 * completed and 2 the cancelled service fragment, each created fresh on request.
 */
package com.dravonix.com.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravonix.com.Fragment.CancelService;
import com.dravonix.com.Fragment.CompletedService;
import com.dravonix.com.Fragment.NewService;

public class ServiceOrderAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public ServiceOrderAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past 2 return null, so the tab count passed in should not exceed three.
        switch (position){
            case 0:
                return new NewService();
            case 1:
                return new CompletedService();
            case 2:
                return new CancelService();

            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

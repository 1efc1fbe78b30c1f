/*
 * Supplies the order-status tabs of a view pager, where positions 0 to 4 give the new, accepted,
 * picked, completed and cancelled order fragments, each created fresh when the pager asks for it.
 */
package com.dravonix.com.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dravonix.com.Fragment.AcceptedOrder;
import com.dravonix.com.Fragment.CancelOrder;
import com.dravonix.com.Fragment.CompletedOrder;
import com.dravonix.com.Fragment.NewOrder;
import com.dravonix.com.Fragment.PickedOrder;

public class OrderAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public OrderAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position returns null, so the tab count given to the constructor needs to stay
        // at five or fewer.
        switch (position){
            case 0:
                return new NewOrder();
            case 1:
                return new AcceptedOrder();
            case 2:
                return new PickedOrder();
            case 3:
                return new CompletedOrder();
            case 4:
                return new CancelOrder();
            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}

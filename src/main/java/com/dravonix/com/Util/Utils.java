package com.dravonix.com.Util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Shared helpers: the cart database of the signed-in user (default preferences key "id") and the
 * list or empty-state switch.
 */
public class Utils {
    public ConnectionDB con;

    public enum method {
        POST
    }

    public Utils(Context context) {
        con = new ConnectionDB(context, PreferenceManager.getDefaultSharedPreferences(context).getString("id", ""));
    }

    public void showList(View list, View noData, boolean hasRows) {
        list.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        noData.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }
}

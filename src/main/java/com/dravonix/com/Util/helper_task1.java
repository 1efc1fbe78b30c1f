package com.dravonix.com.Util;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The same form POST as helper_task, sent to Const.ip1.
 */
public class helper_task1 extends helper_task {

    public helper_task1(Context context, Ihelper ihelper, List<? extends NameValuePair> pairs, Utils.method method, String s, String s1, Object o, Object o1) {
        super(context, ihelper, pairs, method, s, s1, o, o1);
        url = Const.ip1;
    }
}

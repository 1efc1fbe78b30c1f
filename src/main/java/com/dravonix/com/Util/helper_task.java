package com.dravonix.com.Util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts the pairs as a form body to Const.ip off the UI thread and hands the parsed reply to
 * Ihelper.onSet on the UI thread, or null when the request or the parsing fails.
 */
public class helper_task extends AsyncTask<Void, Void, JSONObject> {
    String url = Const.ip;
    private Ihelper ihelper;
    private List<? extends NameValuePair> pairs;

    public interface Ihelper {
        void onSet(JSONObject json);
    }

    public helper_task(Context context, Ihelper ihelper, List<? extends NameValuePair> pairs, Utils.method method, String s, String s1, Object o, Object o1) {
        this.ihelper = ihelper;
        this.pairs = pairs;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity()));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        ihelper.onSet(json);
    }
}

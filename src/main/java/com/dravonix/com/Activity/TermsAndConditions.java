/*
 * Fetches the terms text with a GET to user_term_condition.php under the Base_Url string and shows
 * it, rendered from HTML, in the terms view. A spinner dialog stays up while the request runs.
 * Each path that does not show the text ends in the string-based onFailure, which closes the
 * dialog and shows a short error toast.
 */
package com.dravonix.com.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dravonix.com.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class TermsAndConditions extends AppCompatActivity {
    /**
     * Shown in onStart and dismissed by whichever reply handler runs.
     */
    ProgressDialog dialog;
    SharedPreferences sp;
    SharedPreferences.Editor ed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        dialog=new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("Loading");
        sp = PreferenceManager.getDefaultSharedPreferences(TermsAndConditions.this);
        ed = sp.edit();

        Terms();

    }
    public void Terms() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.get(getString(R.string.Base_Url) + "user_term_condition.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Touching outside does not close the dialog, so it stays until a reply handler
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {

                    // Only a "success" of "1" fills the text; "description" is parsed as HTML
                    // markup. Any other reply is a failure.
                    if (response.getString("success").equalsIgnoreCase("1")) {
                        TextView textView=findViewById(R.id.terms);
                        textView.setText(Html.fromHtml(response.getString("description")));
                        dialog.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    System.out.println("Exception " + e);
                }
                // Reached when "success" is not "1" or reading the reply threw; the JSON reply is
                // passed on as text.
                onFailure(statusCode, headers, response.toString(), null);
            }
            // A reply that is not JSON, or a failed request, closes the dialog with a message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(TermsAndConditions.this, "Something wrong..!!", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request with a JSON error body goes to the string handler, so both
                // failure kinds end the same way; a null body becomes the text "null".
                onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
            }
        });
    }
    /**
     * Takes a View so it can serve as a click handler; it behaves like the back key.
     */
    public void back(View view){
        onBackPressed();
    }
}

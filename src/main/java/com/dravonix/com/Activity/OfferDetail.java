/*
 * Fills the offer screen from the M_Offer passed as the "offer" extra: each text view takes one
 * field, the amount label is worded by offer type, and Picasso loads the image.
 */
package com.dravonix.com.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonix.com.Model.M_Offer;
import com.dravonix.com.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the offer from the "offer" extra: title, code, amount off (flat for type "1", else
 * percent, as Adapter_Offer_SeeAll words it), description and image.
 */
public class OfferDetail extends AppCompatActivity {
    TextView txt_title, txt_code, txt_off, txt_desc;
    ImageView img_offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_code = (TextView) findViewById(R.id.txt_code);
        txt_off = (TextView) findViewById(R.id.txt_off);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        img_offer = (ImageView) findViewById(R.id.img_offer);

        // Read as a Serializable, so the caller must put an M_Offer under "offer".
        M_Offer offer = (M_Offer) getIntent().getSerializableExtra("offer");
        txt_title.setText(offer.getTitle());
        txt_code.setText(offer.getOffer_code());
        // For example type "1" with 50 shows "₹ 50 OFF ", while any other type shows "50 % OFF".
        if (offer.getOffer_type().equalsIgnoreCase("1")) {
            txt_off.setText("₹ " + offer.getOffer_percent() + " OFF ");
        } else {
            txt_off.setText(offer.getOffer_percent() + " % OFF");
        }
        txt_desc.setText(offer.getDescription());
        try {
            // The banner drawable is shown if the image cannot load; any exception here is caught
            // so the text fields stay filled.
            Picasso.with(this).load(offer.getImage()).error(R.drawable.banner).into(img_offer);
        } catch (Exception e) {
        }
    }

    public void back(View view) {
        onBackPressed();
    }
}

/*
 * Offers two exchange options and opens SelectTradingProfile, from the webservices package, for
 * the one tapped. The tapped view's text goes out as the "exchange" extra. The "isCreateBid" flag
 * read from this screen's launching intent is passed along unchanged, so whichever screen opened
 * this one decides the mode of the next. The back image finishes with a reverse slide.
 */
package com.tormenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.webservices.SelectTradingProfile;

public class SelectTAMDAMExchange extends AppCompatActivity {

    Button next;
    ImageView imageBack;

    TextView checkpixl, checkiex;

    /**
     * Holds the tapped option's text, replaced on each click just before it is put into the
     * intent.
     */
    String Exchange;
    boolean isCreateBid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tamdamexchange);

        next = (Button) findViewById(R.id.BidSubmit);
        checkpixl = (TextView) findViewById(R.id.checkpixl);
        checkiex = (TextView) findViewById(R.id.checkiex);

        imageBack = (ImageView) findViewById(R.id.imageBack);

        Intent i = getIntent();

        // Without the extra, or without an intent, the flag keeps its false default. It is read
        // once and then forwarded unchanged by both taps.
        if (i != null) {
            isCreateBid = i.getBooleanExtra("isCreateBid", false);
        }

        checkpixl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed label is the value sent, so editing the layout text changes the
                // exchange handed to SelectTradingProfile.
                Exchange = checkpixl.getText().toString();
                Intent i = new Intent(SelectTAMDAMExchange.this, SelectTradingProfile.class);
                i.putExtra("isCreateBid", isCreateBid);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                // This must come after startActivity so the slide applies to the new screen.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        checkiex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exchange = checkiex.getText().toString();
                Intent i = new Intent(SelectTAMDAMExchange.this, SelectTradingProfile.class);
                i.putExtra("isCreateBid", isCreateBid);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called after finish so the closing animation runs opposite to the forward one.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}

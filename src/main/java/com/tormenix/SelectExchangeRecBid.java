/*
 * Shows two exchange options and opens RecBidHistory for the one tapped, passing that view's text
 * as the "exchange" extra. The launching intent is not read, and no other extras are sent. Forward
 * navigation slides in from the right. The back image finishes the screen with the opposite slide.
 */
package com.tormenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectExchangeRecBid extends AppCompatActivity {

    Button next;
    ImageView imageBack;

    TextView checkpixl, checkiex;

    /**
     * Holds the tapped option's text. Each click replaces it before the intent is built.
     */
    String Exchange;
    boolean isCreateBid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exchange_rec_bid);

        next = (Button) findViewById(R.id.BidSubmit);
        checkpixl = (TextView) findViewById(R.id.checkpixl);
        checkiex = (TextView) findViewById(R.id.checkiex);

        imageBack = (ImageView) findViewById(R.id.imageBack);

        checkpixl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value forwarded is exactly the view's displayed text, so changing the layout
                // string changes the exchange that RecBidHistory is asked for.
                Exchange = checkpixl.getText().toString();
                Intent i = new Intent(SelectExchangeRecBid.this, RecBidHistory.class);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                // This is called right after startActivity so the custom animation applies to that
                // launch.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        checkiex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exchange = checkiex.getText().toString();
                Intent i = new Intent(SelectExchangeRecBid.this, RecBidHistory.class);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending with the reverse slide makes the back path look like the opposite of the
                // forward one.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}

/*
 * Shows the same two exchange options as a text-view pair and opens BidHistory for the one tapped.
 * The tapped view's text is passed as the "exchange" extra. This screen reads no extras from its
 * own intent and forwards no "isCreateBid" flag. The back image finishes the screen with a
 * left-to-right slide.
 */
package com.tormenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectExchangeBid extends AppCompatActivity {

    Button next;
    ImageView imageBack;

    TextView checkpixl, checkiex;

    /**
     * Overwritten on every tap with that view's text, then read at once by the same handler.
     */
    String Exchange;
    boolean isCreateBid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exchange_bid);

        next = (Button) findViewById(R.id.BidSubmit);
        checkpixl = (TextView) findViewById(R.id.checkpixl);
        checkiex = (TextView) findViewById(R.id.checkiex);

        imageBack = (ImageView) findViewById(R.id.imageBack);

        checkpixl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is the exchange value sent on, so the two layout strings decide
                // which values BidHistory can receive.
                Exchange = checkpixl.getText().toString();
                Intent i = new Intent(SelectExchangeBid.this, BidHistory.class);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                // This must follow startActivity so that the custom slide replaces the default
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        checkiex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exchange = checkiex.getText().toString();
                Intent i = new Intent(SelectExchangeBid.this, BidHistory.class);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide is applied after finish so the closing uses the reverse direction.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}

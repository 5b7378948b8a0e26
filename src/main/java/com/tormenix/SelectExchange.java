/*
 * Lets the user pick one of two exchange options, shown as the text views checkpixl and checkiex,
 * and opens RecPortfolioProfile for it. A tap sends two extras: the tapped view's text as
 * "exchange", and the "isCreateBid" flag that this screen received when it was launched. The back
 * image closes the screen with a reverse slide.
 */
package com.tormenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SelectExchange extends AppCompatActivity {

    Button next;
    ImageView imageBack;

    TextView checkpixl, checkiex;

    /**
     * Holds the text of the most recently tapped option. Each tap overwrites it, and it is read
     * only inside that same tap's handler.
     */
    String Exchange;
    boolean isCreateBid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_exchange);

        next = (Button) findViewById(R.id.BidSubmit);
        checkpixl = (TextView) findViewById(R.id.checkpixl);
        checkiex = (TextView) findViewById(R.id.checkiex);

        imageBack = (ImageView) findViewById(R.id.imageBack);

        Intent i = getIntent();

        // The flag stays false when the extra is absent. It is read once here, so both taps
        // forward the same value.
        if (i != null) {
            isCreateBid = i.getBooleanExtra("isCreateBid", false);
        }

        checkpixl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself is the value passed on, so editing the text in the layout
                // changes what the next screen receives.
                Exchange = checkpixl.getText().toString();
                Intent i = new Intent(SelectExchange.this, RecPortfolioProfile.class);
                i.putExtra("isCreateBid", isCreateBid);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                // This call comes after startActivity so that the slide applies to the transition
                // just started.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        checkiex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exchange = checkiex.getText().toString();
                Intent i = new Intent(SelectExchange.this, RecPortfolioProfile.class);
                i.putExtra("isCreateBid", isCreateBid);
                i.putExtra("exchange", Exchange);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide runs after finish, so the screen leaves to the right, mirroring the
                // forward animation.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}

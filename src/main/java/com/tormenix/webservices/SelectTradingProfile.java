/*
 * Lets the user choose between two portfolio screens and passes on the isCreateBid flag and
 * exchange this screen was started with. Either choice clears the shared Constant date range and
 * opens the matching screen; the back image just closes this one.
 */
package com.tormenix.webservices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tormenix.Constant;
import com.tormenix.PortfolioProfile;
import com.tormenix.R;
import com.tormenix.TamPortfolioProfile;

public class SelectTradingProfile extends AppCompatActivity {
	/**
	 * Stays false when the intent carries no such extra.
	 */
	boolean isCreateBid=false;
	String Exchange;
    Button next;
    TextView checkdam,checktam;
	ImageView imageBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_trading_profile);
		
		next=(Button)findViewById(R.id.BidSubmit);
		checkdam=(TextView)findViewById(R.id.checkDam);
		checktam=(TextView)findViewById(R.id.checkTam);
		imageBack=(ImageView) findViewById(R.id.imageBack);
		
		Intent i=getIntent();
		if(i!=null)
		{
			// A missing exchange extra leaves Exchange null, and that null is forwarded as it is.
			isCreateBid=i.getBooleanExtra("isCreateBid",false);
			Exchange=i.getStringExtra("exchange");
			
		}
		
		imageBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SelectTradingProfile.this.finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		checkdam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Clearing the shared range here means a RecTradingActivity reached from this
				// choice sends empty delivery dates unless the range is set again.
				Constant.FROMDATE="";
				Constant.TODATE="";

				Intent intent=new Intent(SelectTradingProfile.this,PortfolioProfile.class);
				intent.putExtra("isCreateBid",isCreateBid);
				intent.putExtra("exchange", Exchange);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		checktam.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Same reset as the other choice; the two handlers differ only in the screen they
				// open.
				Constant.FROMDATE="";
				Constant.TODATE="";
				
				Intent intent=new Intent(SelectTradingProfile.this,TamPortfolioProfile.class);
				intent.putExtra("isCreateBid",isCreateBid);
				intent.putExtra("exchange", Exchange);
				
				
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
	}

}

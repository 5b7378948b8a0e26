/*
 * Shows a portfolio's quarter-hour schedule for one delivery date, with four tabs that switch
 * between string lists passed in the launching intent. onCreate reads the portfolio id, date and
 * four lists, builds the slot labels, chooses which tab pairs are visible and which tab starts
 * selected, then wires one click handler per tab. Every selection path does the same three things:
 * show the chosen list's last element as the total, give the grid a new EnergyScheduleAdapter over
 * the slot labels and that list, and restyle the four tabs so only the chosen one has its select
 * drawable and white text.
 */
package com.tormenix;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class EnergyScheduleActivity extends Activity {

	ImageView imageBack;
	TextView textPortfolioId, textDate, textTotal;
	GridView gridView;
	TextView textInjRP,textWithRP,textInjExBus,textWithExBus;

	/**
	 * The four schedule lists come from the intent extras "injrp", "withrp", "injex" and "withex".
	 * onCreate and all four click handlers read them, so they must stay assigned for the
	 * activity's lifetime.
	 */
	ArrayList<String>injrp;
	ArrayList<String>withrp;
	ArrayList<String>injex;
	ArrayList<String>withex;
	
	/**
	 * The grid's row labels. The same list is handed to every adapter, whichever schedule is
	 * selected.
	 */
	ArrayList<String> timeslots;
	/**
	 * Replaced each time a non-empty schedule is selected. The click handlers clear the grid only
	 * when this is non-null, so the grid is cleared only after some adapter has been set.
	 */
	EnergyScheduleAdapter energyScheduleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.energy_schedule_activity);

		imageBack=(ImageView)findViewById(R.id.imageBack);
		// The back arrow closes the screen with the same slide animation as the hardware back key
		// in onBackPressed.
		imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		textPortfolioId=(TextView)findViewById(R.id.textPortfolioId);
		textDate=(TextView)findViewById(R.id.textDate);
		textTotal=(TextView)findViewById(R.id.textTotal);
		gridView=(GridView)findViewById(R.id.gridView);
		textInjRP=(TextView)findViewById(R.id.textInjRP);
		textWithRP=(TextView)findViewById(R.id.textWithRP);
		textInjExBus=(TextView)findViewById(R.id.textInjExBus);
		textWithExBus=(TextView)findViewById(R.id.textWithExBus);
		
		// The header shows these two extras as they arrive. No parsing or formatting is applied.
		String portfolioid=getIntent().getStringExtra("portfolioid");
		String date=getIntent().getStringExtra("deliverydate");
		
		injrp=getIntent().getStringArrayListExtra("injrp");
		withrp=getIntent().getStringArrayListExtra("withrp");
		injex=getIntent().getStringArrayListExtra("injex");
		withex=getIntent().getStringArrayListExtra("withex");
		
		// Builds 96 labels, one per quarter hour, each holding its start and end time on two
		// lines. For example, index 0 is 00:00 to 00:15 and index 95 is 23:45 to 24:00. The order
		// is the row order the adapter receives.
		timeslots=new ArrayList<String>();
		timeslots.add("00:00"+"\n"+"00:15");
		timeslots.add("00:15"+"\n"+"00:30");
		timeslots.add("00:30"+"\n"+"00:45");
		timeslots.add("00:45"+"\n"+"01:00");
		timeslots.add("01:00"+"\n"+"01:15");
		timeslots.add("01:15"+"\n"+"01:30");
		timeslots.add("01:30"+"\n"+"01:45");
		timeslots.add("01:45"+"\n"+"02:00");
		timeslots.add("02:00"+"\n"+"02:15");
		timeslots.add("02:15"+"\n"+"02:30");
		timeslots.add("02:30"+"\n"+"02:45");
		timeslots.add("02:45"+"\n"+"03:00");
		timeslots.add("03:00"+"\n"+"03:15");
		timeslots.add("03:15"+"\n"+"03:30");
		timeslots.add("03:30"+"\n"+"03:45");
		timeslots.add("03:45"+"\n"+"04:00");
		timeslots.add("04:00"+"\n"+"04:15");
		timeslots.add("04:15"+"\n"+"04:30");
		timeslots.add("04:30"+"\n"+"04:45");
		timeslots.add("04:45"+"\n"+"05:00");
		timeslots.add("05:00"+"\n"+"05:15");
		timeslots.add("05:15"+"\n"+"05:30");
		timeslots.add("05:30"+"\n"+"05:45");
		timeslots.add("05:45"+"\n"+"06:00");
		timeslots.add("06:00"+"\n"+"06:15");
		timeslots.add("06:15"+"\n"+"06:30");
		timeslots.add("06:30"+"\n"+"06:45");
		timeslots.add("06:45"+"\n"+"07:00");
		timeslots.add("07:00"+"\n"+"07:15");
		timeslots.add("07:15"+"\n"+"07:30");
		timeslots.add("07:30"+"\n"+"07:45");
		timeslots.add("07:45"+"\n"+"08:00");
		timeslots.add("08:00"+"\n"+"08:15");
		timeslots.add("08:15"+"\n"+"08:30");
		timeslots.add("08:30"+"\n"+"08:45");
		timeslots.add("08:45"+"\n"+"09:00");
		timeslots.add("09:00"+"\n"+"09:15");
		timeslots.add("09:15"+"\n"+"09:30");
		timeslots.add("09:30"+"\n"+"09:45");
		timeslots.add("09:45"+"\n"+"10:00");
		timeslots.add("10:00"+"\n"+"10:15");
		timeslots.add("10:15"+"\n"+"10:30");
		timeslots.add("10:30"+"\n"+"10:45");
		timeslots.add("10:45"+"\n"+"11:00");
		timeslots.add("11:00"+"\n"+"11:15");
		timeslots.add("11:15"+"\n"+"11:30");
		timeslots.add("11:30"+"\n"+"11:45");
		timeslots.add("11:45"+"\n"+"12:00");
		
		timeslots.add("12:00"+"\n"+"12:15");
		timeslots.add("12:15"+"\n"+"12:30");
		timeslots.add("12:30"+"\n"+"12:45");
		timeslots.add("12:45"+"\n"+"13:00");
		timeslots.add("13:00"+"\n"+"13:15");
		timeslots.add("13:15"+"\n"+"13:30");
		timeslots.add("13:30"+"\n"+"13:45");
		timeslots.add("13:45"+"\n"+"14:00");
		timeslots.add("14:00"+"\n"+"14:15");
		timeslots.add("14:15"+"\n"+"14:30");
		timeslots.add("14:30"+"\n"+"14:45");
		timeslots.add("14:45"+"\n"+"15:00");
		timeslots.add("15:00"+"\n"+"15:15");
		timeslots.add("15:15"+"\n"+"15:30");
		timeslots.add("15:30"+"\n"+"15:45");
		timeslots.add("15:45"+"\n"+"16:00");
		timeslots.add("16:00"+"\n"+"16:15");
		timeslots.add("16:15"+"\n"+"16:30");
		timeslots.add("16:30"+"\n"+"16:45");
		timeslots.add("16:45"+"\n"+"17:00");
		timeslots.add("17:00"+"\n"+"17:15");
		timeslots.add("17:15"+"\n"+"17:30");
		timeslots.add("17:30"+"\n"+"17:45");
		timeslots.add("17:45"+"\n"+"18:00");
		timeslots.add("18:00"+"\n"+"18:15");
		timeslots.add("18:15"+"\n"+"18:30");
		timeslots.add("18:30"+"\n"+"18:45");
		timeslots.add("18:45"+"\n"+"19:00");
		timeslots.add("19:00"+"\n"+"19:15");
		timeslots.add("19:15"+"\n"+"19:30");
		timeslots.add("19:30"+"\n"+"19:45");
		timeslots.add("19:45"+"\n"+"20:00");
		timeslots.add("20:00"+"\n"+"20:15");
		timeslots.add("20:15"+"\n"+"20:30");
		timeslots.add("20:30"+"\n"+"20:45");
		timeslots.add("20:45"+"\n"+"21:00");
		timeslots.add("21:00"+"\n"+"21:15");
		timeslots.add("21:15"+"\n"+"21:30");
		timeslots.add("21:30"+"\n"+"21:45");
		timeslots.add("21:45"+"\n"+"22:00");
		timeslots.add("22:00"+"\n"+"22:15");
		timeslots.add("22:15"+"\n"+"22:30");
		timeslots.add("22:30"+"\n"+"22:45");
		timeslots.add("22:45"+"\n"+"23:00");
		timeslots.add("23:00"+"\n"+"23:15");
		timeslots.add("23:15"+"\n"+"23:30");
		timeslots.add("23:30"+"\n"+"23:45");
		timeslots.add("23:45"+"\n"+"24:00");
		
		System.out.println("injrp "+injrp.size());
		System.out.println("withrp "+withrp.size());
		System.out.println("injex "+injex.size());
		System.out.println("withex "+withex.size());
		
		
		// The four selection blocks below run in order, and each can override the styling set by
		// the one before. With only the injection pair the injection tab starts selected. With
		// only the withdrawal pair the withdrawal tab starts selected. With all four lists present
		// the last block selects the injection tab again.
		textPortfolioId.setText(portfolioid);
		textDate.setText(date);
		
		// A tab pair is shown only when both of its lists are non-empty. For example, injrp with
		// 97 entries but an empty injex hides both injection tabs. This block sets visibility only
		// for textInjRP and textInjExBus.
		if (injrp.size()>0 && injex.size()>0) {
			textInjRP.setVisibility(View.VISIBLE);
			textInjExBus.setVisibility(View.VISIBLE);
			textInjRP.setBackgroundResource(R.drawable.injrp_button_select);
			textWithRP.setBackgroundResource(R.drawable.withrp_button);
			textInjExBus.setBackgroundResource(R.drawable.exbus_button);
			textWithExBus.setBackgroundResource(R.drawable.withexbus_button);
			
			textInjRP.setTextColor(Color.WHITE);
			textWithRP.setTextColor(Color.BLACK);
			textInjExBus.setTextColor(Color.BLACK);
			textWithExBus.setTextColor(Color.BLACK);
			
			// The list's last element is used as the schedule total. The full list, last element
			// included, is passed to the adapter.
			if (injrp.size()>0) {
				String value=injrp.get(injrp.size()-1);
				textTotal.setText(value);
				energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, injrp);
				gridView.setAdapter(energyScheduleAdapter);
			}
			else{
				// "--" marks an empty schedule in the total field, and the grid is emptied only if
				// an adapter was set before.
				textTotal.setText("--");
				if (energyScheduleAdapter != null) {
					gridView.setAdapter(null);	
				}
			}
		}
		else{
			// If this pair is hidden and the withdrawal pair below is shown, the withdrawal
			// block's styling decides the starting tab.
			textInjRP.setVisibility(View.GONE);
			textInjExBus.setVisibility(View.GONE);
		}
		
		
		// Mirrors the injection block for the withdrawal pair. When it runs after the injection
		// block, it overwrites the injection tab's selected styling and the grid contents with the
		// withdrawal schedule.
		if (withrp.size()>0 && withex.size()>0) {
			textWithRP.setVisibility(View.VISIBLE);
			textWithExBus.setVisibility(View.VISIBLE);
			textInjRP.setBackgroundResource(R.drawable.injrp_button);
			textWithRP.setBackgroundResource(R.drawable.withrp_button_select);
			textInjExBus.setBackgroundResource(R.drawable.exbus_button);
			textWithExBus.setBackgroundResource(R.drawable.withexbus_button);
			
			textInjRP.setTextColor(Color.BLACK);
			textWithRP.setTextColor(Color.WHITE);
			textInjExBus.setTextColor(Color.BLACK);
			textWithExBus.setTextColor(Color.BLACK);
			
			if (withrp.size()>0) {
				String value=withrp.get(withrp.size()-1);
				textTotal.setText(value);
				energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, withrp);
				gridView.setAdapter(energyScheduleAdapter);
			}
			else{
				textTotal.setText("--");
				if (energyScheduleAdapter != null) {
					gridView.setAdapter(null);	
				}
			}
		}
		else{
			// If neither pair qualifies, all four tabs end up hidden, the grid gets no adapter and
			// the total field keeps its layout text.
			textWithRP.setVisibility(View.GONE);
			textWithExBus.setVisibility(View.GONE);
		}
		
		
		
		// When all four schedules are present, start on the injection schedule
		if (injrp.size()>0 && injex.size()>0 && withrp.size()>0 && withex.size()>0) {
			// The earlier blocks each set visibility only for their own pair, so all four tabs are
			// made visible here. The styling is reset because the withdrawal block above left the
			// withdrawal tab selected.
			textInjRP.setVisibility(View.VISIBLE);
			textInjExBus.setVisibility(View.VISIBLE);
			textWithRP.setVisibility(View.VISIBLE);
			textWithExBus.setVisibility(View.VISIBLE);
			
			textInjRP.setBackgroundResource(R.drawable.injrp_button_select);
			textWithRP.setBackgroundResource(R.drawable.withrp_button);
			textInjExBus.setBackgroundResource(R.drawable.exbus_button);
			textWithExBus.setBackgroundResource(R.drawable.withexbus_button);
			
			textInjRP.setTextColor(Color.WHITE);
			textWithRP.setTextColor(Color.BLACK);
			textInjExBus.setTextColor(Color.BLACK);
			textWithExBus.setTextColor(Color.BLACK);
			
			if (injrp.size()>0) {
				String value=injrp.get(injrp.size()-1);
				textTotal.setText(value);
				energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, injrp);
				gridView.setAdapter(energyScheduleAdapter);
			}
			else{
				textTotal.setText("--");
				if (energyScheduleAdapter != null) {
					gridView.setAdapter(null);	
				}
			}
		}
		
		
		
		// Each tab handler repeats the same pattern for its own list: show the last element as the
		// total and refill the grid, or show "--" and empty the grid. It then marks only the
		// tapped tab as selected. Handlers run even on hidden tabs' lists only if those tabs were
		// made visible, since hidden views receive no taps.
		textInjRP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (injrp.size()>0) {
					String value=injrp.get(injrp.size()-1);
					textTotal.setText(value);
					energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, injrp);
					gridView.setAdapter(energyScheduleAdapter);
				}
				else{
					textTotal.setText("--");
					if (energyScheduleAdapter != null) {
						gridView.setAdapter(null);	
					}
				}
				
				textInjRP.setBackgroundResource(R.drawable.injrp_button_select);
				textWithRP.setBackgroundResource(R.drawable.withrp_button);
				textInjExBus.setBackgroundResource(R.drawable.exbus_button);
				textWithExBus.setBackgroundResource(R.drawable.withexbus_button);
				
				textInjRP.setTextColor(Color.WHITE);
				textWithRP.setTextColor(Color.BLACK);
				textInjExBus.setTextColor(Color.BLACK);
				textWithExBus.setTextColor(Color.BLACK);
			}
		});

		// Withdrawal tab. Same pattern over withrp, with only textWithRP highlighted.
		textWithRP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (withrp.size()>0) {
					String value=withrp.get(withrp.size()-1);
					textTotal.setText(value);
					energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, withrp);
					gridView.setAdapter(energyScheduleAdapter);
				}
				else{
					textTotal.setText("--");
					if (energyScheduleAdapter != null) {
						gridView.setAdapter(null);	
					}
				}

				textInjRP.setBackgroundResource(R.drawable.injrp_button);
				textWithRP.setBackgroundResource(R.drawable.withrp_button_select);
				textInjExBus.setBackgroundResource(R.drawable.exbus_button);
				textWithExBus.setBackgroundResource(R.drawable.withexbus_button);

				textInjRP.setTextColor(Color.BLACK);
				textWithRP.setTextColor(Color.WHITE);
				textInjExBus.setTextColor(Color.BLACK);
				textWithExBus.setTextColor(Color.BLACK);
			}
		});

		// Injection extra-bus tab. Same pattern over injex, using the exbus_button_select
		// drawable.
		textInjExBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (injex.size()>0) {
					String value=injex.get(injex.size()-1);
					textTotal.setText(value);
					energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, injex);
					gridView.setAdapter(energyScheduleAdapter);
				}
				else{
					textTotal.setText("--");
					if (energyScheduleAdapter != null) {
						gridView.setAdapter(null);	
					}
				}
				
				textInjRP.setBackgroundResource(R.drawable.injrp_button);
				textWithRP.setBackgroundResource(R.drawable.withrp_button);
				textInjExBus.setBackgroundResource(R.drawable.exbus_button_select);
				textWithExBus.setBackgroundResource(R.drawable.withexbus_button);
				
				textInjRP.setTextColor(Color.BLACK);
				textWithRP.setTextColor(Color.BLACK);
				textInjExBus.setTextColor(Color.WHITE);
				textWithExBus.setTextColor(Color.BLACK);
			}
		});

		// Withdrawal extra-bus tab. Same pattern over withex, with only textWithExBus highlighted.
		textWithExBus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (withex.size()>0) {
					String value=withex.get(withex.size()-1);
					textTotal.setText(value);
					energyScheduleAdapter=new EnergyScheduleAdapter(EnergyScheduleActivity.this, timeslots, withex);
					gridView.setAdapter(energyScheduleAdapter);
				}
				else{
					textTotal.setText("--");
					if (energyScheduleAdapter != null) {
						gridView.setAdapter(null);	
					}
				}
				
				textInjRP.setBackgroundResource(R.drawable.injrp_button);
				textWithRP.setBackgroundResource(R.drawable.withrp_button);
				textInjExBus.setBackgroundResource(R.drawable.exbus_button);
				textWithExBus.setBackgroundResource(R.drawable.withexbus_button_select);

				textInjRP.setTextColor(Color.BLACK);
				textWithRP.setTextColor(Color.BLACK);
				textInjExBus.setTextColor(Color.BLACK);
				textWithExBus.setTextColor(Color.WHITE);
			}
		});
	}

	/**
	 * The hardware back key leaves with the same slide-out animation as the back arrow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}

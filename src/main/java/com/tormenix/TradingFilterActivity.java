/*
 * Lets the user edit the trading filter held in static fields on Constant: five checkbox flags and
 * a from/to delivery date range. Checkbox changes are written to Constant at once. Picked dates
 * stay only in the two text views until Apply copies them over. Apply, Reset and the back image
 * each close the screen, and the caller reads Constant again when it resumes. Dates move between
 * the pickers and the text views as dd-MM-yyyy strings.
 */
package com.tormenix;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TradingFilterActivity extends Activity implements View.OnClickListener {
	ImageView imageBack;
	TextView textFromDate, textToDate;
	CheckBox checkDTI, checkPayments, checkInvoices, checkBuy, checkSale;
	/**
	 * Formats picked dates as dd-MM-yyyy using Locale.US. onClick splits that same format back
	 * apart on the dash.
	 */
	private SimpleDateFormat dateFormatter;
	String strFromDate, strToDate;
	LinearLayout linearApply, linearReset,linearpay;
	View payfirstview,paysecondview;
	private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
	/**
	 * Day, month and year parts of the dates stored in Constant when the screen opened. They are
	 * used to preset the pickers.
	 */
	String[] fromDateParts, toDateParts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tradingfilter_activity);
		Intent i = getIntent();
		String bidtype = i.getStringExtra("bidtype");

		linearpay = (LinearLayout) findViewById(R.id.linearpay);

		imageBack = (ImageView) findViewById(R.id.imageBack);
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		linearReset = (LinearLayout) findViewById(R.id.linearReset);
		linearApply = (LinearLayout) findViewById(R.id.linearApply);
		textFromDate = (TextView) findViewById(R.id.textFromDate);
		textToDate = (TextView) findViewById(R.id.textToDate);
		checkDTI = (CheckBox) findViewById(R.id.checkDTI);
		checkPayments = (CheckBox) findViewById(R.id.checkPayments);
		checkInvoices = (CheckBox) findViewById(R.id.checkInvoices);
		checkBuy = (CheckBox) findViewById(R.id.checkBuy);
		checkSale = (CheckBox) findViewById(R.id.checkSale);
		
		// Only the "Tam" type hides the pay section. TradingActivity passes "Dam", so the section
		// stays visible when opened from there.
		if(bidtype.equalsIgnoreCase("Tam")){			
			
			linearpay.setVisibility(View.GONE);
						
		}
		
		// The dialogs must exist before the click listeners below can open them.
		setDateTimeField();
		textFromDate.setOnClickListener(this);
		textToDate.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		linearReset.setOnClickListener(this);
		linearApply.setOnClickListener(this);
		// The boxes are set from Constant before their listeners are attached, so this initial
		// state is not written back.
		checkDTI.setChecked(Constant.DAILY_TRADINGINFO);
		checkPayments.setChecked(Constant.PAYMENTS);
		checkInvoices.setChecked(Constant.INVOICES);
		checkBuy.setChecked(Constant.BUY);
		checkSale.setChecked(Constant.SALE);
		textFromDate.setText(Constant.FROMDATE);
		textToDate.setText(Constant.TODATE);
		// Splitting an empty date gives a one-element array. onClick only indexes these arrays
		// when the matching Constant date is non-empty.
		fromDateParts = Constant.FROMDATE.split("-");
		toDateParts = Constant.TODATE.split("-");
		// Each box writes straight to Constant, so a change stays in effect even if the user
		// leaves with the hardware back button without pressing Apply.
		checkDTI.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.DAILY_TRADINGINFO = isChecked;
			}
		});
		checkPayments.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.PAYMENTS = isChecked;
			}
		});
		checkInvoices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.INVOICES = isChecked;
			}
		});
		checkBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.BUY = isChecked;
			}
		});
		checkSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Constant.SALE = isChecked;
			}
		});
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	public void onClick(View view) {
		if (view.getId() == R.id.textFromDate) {
			if (!Constant.FROMDATE.equals("")) {
				// The parts are [day, month, year]. DatePicker wants year, zero-based month and
				// day, so a stored month of 03 becomes 2. The preset comes from the value stored
				// when the screen opened, not from a date picked during this visit.
				fromDatePickerDialog.getDatePicker().updateDate(Integer.parseInt(fromDateParts[2]), Integer.parseInt(fromDateParts[1]) - 1, Integer.parseInt(fromDateParts[0]));
			}
			fromDatePickerDialog.show();
		}
		if (view.getId() == R.id.textToDate) {
			if (!Constant.TODATE.equals("")) {
				toDatePickerDialog.getDatePicker().updateDate(Integer.parseInt(toDateParts[2]), Integer.parseInt(toDateParts[1]) - 1, Integer.parseInt(toDateParts[0]));
			}
			toDatePickerDialog.show();
		}
		if (view.getId() == R.id.imageBack) {
			// The back image sets all five flags back to true, undoing this visit's checkbox
			// changes, but keeps the stored dates. Setting the boxes also fires their listeners,
			// which write the same true values again.
			Constant.DAILY_TRADINGINFO = true;
			Constant.PAYMENTS = true;
			Constant.INVOICES = true;
			Constant.BUY = true;
			Constant.SALE = true;
			checkDTI.setChecked(true);
			checkPayments.setChecked(true);
			checkInvoices.setChecked(true);
			checkBuy.setChecked(true);
			checkSale.setChecked(true);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		if (view.getId() == R.id.linearReset) {
			// Reset clears the stored range as well as the flags, so the caller's next load has no
			// date filter.
			Constant.FROMDATE = "";
			Constant.TODATE = "";
			Constant.DAILY_TRADINGINFO = true;
			Constant.PAYMENTS = true;
			Constant.INVOICES = true;
			Constant.BUY = true;
			Constant.SALE = true;
			checkDTI.setChecked(true);
			checkPayments.setChecked(true);
			checkInvoices.setChecked(true);
			checkBuy.setChecked(true);
			checkSale.setChecked(true);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		if (view.getId() == R.id.linearApply) {
			strFromDate = textFromDate.getText().toString();
			strToDate = textToDate.getText().toString();
			// A half-filled range shows an error and the screen stays open. Both empty or both set
			// is accepted, and both empty clears the stored range.
			if (strFromDate.equals("") && !strToDate.equals("")) {
				textFromDate.setError(Html.fromHtml("<font color='red'>Enter From Date</font>"));
			} else if (!strFromDate.equals("") && strToDate.equals("")) {
				textToDate.setError(Html.fromHtml("<font color='red'>Enter To Date</font>"));
			} else {
				Constant.FROMDATE = strFromDate;
				Constant.TODATE = strToDate;
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
	}
	private void setDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		// Both dialogs start on today's date until onClick presets them from a stored value. A
		// picked date only updates the text view; Apply is what stores it.
		fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				textFromDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				textToDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}
}

/*
 * Lets the user pick From and To delivery dates that filter BidHistory's list, kept in the static
 * Constant.fromDate and Constant.toDate. Picks go into selectFromDate and selectToDate and reach
 * Constant only when Apply finds both dates or neither filled; Reset clears both, and Back leaves
 * them unchanged. On opening, dates already in Constant are shown and copied into the picks, and
 * f_date and t_date hold their day, month and year parts to preset the pickers.
 */
package com.tormenix;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BidManagmentFilterActivity extends Activity implements
		OnClickListener {
	ImageView imageBack;
	TextView textFromDate, textToDate;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	private SimpleDateFormat dateFormatter;
	Date selectFromDate, selectToDate;
	String f_date[], t_date[];
	LinearLayout linearReset,linearApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bidmanagementfilter_activity);
		imageBack = (ImageView) findViewById(R.id.imageBack);
		// Same dd-MM-yyyy pattern BidHistory uses to parse delivery dates, and the "-" separator
		// is what the day, month and year split depends on.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

		linearReset = (LinearLayout) findViewById(R.id.linearReset);
		linearApply = (LinearLayout) findViewById(R.id.linearApply);
		textFromDate = (TextView) findViewById(R.id.textFromDate);
		textToDate = (TextView) findViewById(R.id.textToDate);

		// The dialogs must exist before any click handler can show them.
		setDateTimeField();

		textFromDate.setOnClickListener(this);
		textToDate.setOnClickListener(this);
		imageBack.setOnClickListener(this);
		linearReset.setOnClickListener(this);
		linearApply.setOnClickListener(this);

		// Start from the filter already in use so applying unchanged dates keeps it
		selectFromDate = Constant.fromDate;
		selectToDate = Constant.toDate;

		if (Constant.fromDate != null) {
			textFromDate.setText(dateFormatter.format(Constant.fromDate));
			// Splitting the formatted date yields day, month and year strings, in that order.
			f_date = dateFormatter.format(Constant.fromDate).split("-");
		}
		if (Constant.toDate != null) {
			textToDate.setText(dateFormatter.format(Constant.toDate));
			t_date = dateFormatter.format(Constant.toDate).split("-");
		}
	}

	@Override
	public void onClick(View v) {

		// Presets the picker to the stored date from f_date; the month drops by one because
		// DatePicker months count from 0, so "03" becomes 2. Without a stored date the dialog
		// opens on today as built in setDateTimeField.
		if (v.getId() == R.id.textFromDate) {
			if (Constant.fromDate != null) {
				fromDatePickerDialog.getDatePicker().updateDate(
						Integer.parseInt(f_date[2]),
						Integer.parseInt(f_date[1]) - 1,
						Integer.parseInt(f_date[0]));
			}
			fromDatePickerDialog.show();
		}
		if (v.getId() == R.id.textToDate) {
			if (Constant.toDate != null) {
				toDatePickerDialog.getDatePicker().updateDate(
						Integer.parseInt(t_date[2]),
						Integer.parseInt(t_date[1]) - 1,
						Integer.parseInt(t_date[0]));
			}
			toDatePickerDialog.show();
		}
		if(v.getId() == R.id.imageBack){
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		// Clears the filter and closes; BidHistory's onResume then reloads every bid unfiltered.
		if(v.getId() == R.id.linearReset){
			Constant.fromDate=null;
			Constant.toDate=null;
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		if(v.getId() == R.id.linearApply){
			// Only exactly one filled field is rejected. With both empty the picks are null, since
			// the texts are only filled together with them, so applying stores no filter.
			if (textFromDate.getText().toString().equals("")
					&& !textToDate.getText().toString().equals("")) {
				textFromDate.setError(Html
						.fromHtml("<font color='red'>Enter From Date</font>"));
			} else if (!textFromDate.getText().toString().equals("")
					&& textToDate.getText().toString().equals("")) {
				textToDate.setError(Html
						.fromHtml("<font color='red'>Enter To Date</font>"));
			} else {
				Constant.fromDate = selectFromDate;
				Constant.toDate = selectToDate;
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Builds both picker dialogs opened on today's date; each listener writes the chosen day to
	 * its text field and to its pick.
	 */
	private void setDateTimeField() {
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// Cleared to midnight, so rows on the From date itself pass the filter.
						newDate.clear();
						newDate.set(year, monthOfYear, dayOfMonth);
						textFromDate
								.setText(dateFormatter.format(newDate.getTime()));
						selectFromDate = newDate.getTime();
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));

		toDatePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						// Not cleared, so the To date keeps the current time of day; a delivery
						// date parsed at midnight that day still compares earlier and stays inside
						// the inclusive range.
						newDate.set(year, monthOfYear, dayOfMonth);
						textToDate.setText(dateFormatter.format(newDate
								.getTime()));
						selectToDate = newDate.getTime();
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
	}

}

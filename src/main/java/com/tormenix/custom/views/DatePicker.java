/*
 * Compound view of four NumberPickers inflated from custom_date_picker. Changing year or month
 * reruns onValueChange, which resets the day and week maxima from a Calendar on the 1st of that
 * month; init sets all the columns and runs it before setting the day. getCalendar builds the
 * result only from the columns still visible.
 */
package com.tormenix.custom.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.tormenix.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Picks a date with year, month, week-of-year and day columns. The caller hides the columns a
 * period does not use: without a day it picks a month, with only the week a week (its Monday),
 * with the year alone a year (January 1st).
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

	private final NumberPicker year, month, week, day;

	public DatePicker(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.custom_date_picker, this, true);
		year = (NumberPicker) findViewById(R.id.year);
		month = (NumberPicker) findViewById(R.id.month);
		week = (NumberPicker) findViewById(R.id.week);
		day = (NumberPicker) findViewById(R.id.day);
		year.setMinValue(2000);
		year.setMaxValue(2100);
		// Months are 0-based to match Calendar and are shown as the default locale's short month
		// names.
		month.setMinValue(0);
		month.setMaxValue(11);
		month.setDisplayedValues(new DateFormatSymbols().getShortMonths());
		week.setMinValue(1);
		// No maximum yet; onValueChange sets the day and week maxima.
		day.setMinValue(1);
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
	}

	/** Sets the shown date (month 0-based). */
	public void init(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.set(y, m, d);
		year.setValue(y);
		month.setValue(m);
		// Week comes from a Calendar on the given date, so it follows the default locale's week
		// rules.
		week.setValue(c.get(Calendar.WEEK_OF_YEAR));
		// Must run before day.setValue, because NumberPicker clamps to its maximum; e.g. day 31
		// needs the month's maximum of 31 in place first.
		onValueChange(null, 0, 0);
		day.setValue(d);
	}

	/** Keeps the week and day ranges right for the chosen year and month. */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		// Uses day 1 so a day left over from another month cannot roll the date into the next
		// month before the maxima are read.
		c.set(year.getValue(), month.getValue(), 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Gives the number of weeks in this year, e.g. 52 or 53, under the locale's week rules.
		week.setMaxValue(c.getActualMaximum(Calendar.WEEK_OF_YEAR));
	}

	public void hideView(int viewId) {
		findViewById(viewId).setVisibility(View.GONE);
	}

	/** The chosen date, as described in the class comment. */
	public Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		if (week.getVisibility() == View.VISIBLE) {
			// clear removes the current date and time, so only year, week and Monday decide the
			// result.
			c.clear();
			c.set(Calendar.YEAR, year.getValue());
			c.set(Calendar.WEEK_OF_YEAR, week.getValue());
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		} else {
			// Hidden columns fall back to January and the 1st; the time of day stays at the
			// current time.
			c.set(year.getValue(), month.getVisibility() == View.VISIBLE ? month.getValue() : 0,
					day.getVisibility() == View.VISIBLE ? day.getValue() : 1);
		}
		return c;
	}
}

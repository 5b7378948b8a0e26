/*
 * Wraps a DatePicker in an AlertDialog: the constructor sets it to the given date, and Set reads
 * picker.getCalendar, so hidden columns already hold their defaults, then passes year, 0-based
 * month and day to the listener.
 */
package com.tormenix.custom.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * A dialog around a DatePicker; Set reports the picked date (month 0-based) to the listener.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker dp, int year, int month, int day);
	}

	private final DatePicker picker;
	private final OnDateSetListener listener;

	public DatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		super(context);
		this.listener = listener;
		picker = new DatePicker(context);
		picker.init(year, monthOfYear, dayOfMonth);
		setView(picker);
		setButton(BUTTON_POSITIVE, "Set", this);
		// With no click listener, Cancel only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	public DatePicker getDatePicker() {
		return picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null listener, Set only closes the dialog.
		if (listener != null) {
			Calendar c = picker.getCalendar();
			listener.onDateSet(picker, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
	}
}

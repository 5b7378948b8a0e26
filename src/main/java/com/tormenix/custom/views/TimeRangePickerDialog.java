/*
 * DialogFragment holding one listener for a start and end time given as hours and minutes; setting
 * a new listener replaces the old one.
 */
package com.tormenix.custom.views;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment that reports a picked time range to its listener.
 */
public class TimeRangePickerDialog extends DialogFragment {

	public interface OnTimeRangeSelectedListener {
		void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin);
	}

	private OnTimeRangeSelectedListener listener;

	public void setOnTimeRangeSetListener(OnTimeRangeSelectedListener listener) {
		this.listener = listener;
	}
}

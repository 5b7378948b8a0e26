/*
 * Lets a list sit inside a scroll view: once setExpanded(true) is set, onMeasure replaces the
 * height spec with a huge AT_MOST limit, so all rows get measured.
 */
package com.tormenix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures to the full height of its rows, so that every row
 * shows inside an enclosing scroll view.
 */
public class CustomListView extends ListView {

	private boolean expanded;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only onMeasure reads this, so it applies from the next layout pass.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// Shifted by 2 so the size fits below the two mode bits of a MeasureSpec.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

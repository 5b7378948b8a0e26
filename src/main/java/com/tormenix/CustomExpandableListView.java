/*
 * Lets an expandable list sit inside a scroll view: after setExpanded(true), onMeasure swaps the
 * parent's height constraint for a huge AT_MOST limit, so every row is measured.
 */
package com.tormenix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that, once expanded, measures to the full height of its rows, so that
 * every row shows inside an enclosing scroll view.
 */
public class CustomExpandableListView extends ExpandableListView {

	private boolean expanded;

	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Read only in onMeasure, so it changes nothing until the next layout pass.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// Shifted right by 2 because a MeasureSpec keeps its mode in the top two bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

/*
 * Stores the application context rather than the given one, so an adapter holding it does not keep
 * an activity alive.
 */
package com.tormenix;

import android.content.Context;

/**
 * Held by the list adapters for their row images; it keeps the application context.
 */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}
}

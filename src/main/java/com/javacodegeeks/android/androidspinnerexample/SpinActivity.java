package com.javacodegeeks.android.androidspinnerexample;

import android.app.Activity;

/**
 * The screen CreateBid's first Next listener names; that listener is replaced before the button
 * can be pressed, so nothing is shown here.
 */
public class SpinActivity extends Activity {
}

/*
 * Stand-in for AChartEngine's org.achartengine.ChartFactory (the library is not on Maven Central):
 * only the member the app calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/** A line chart of the dataset's time series; x labels use the date format. */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		// Skips AChartEngine's check that the dataset and the renderer have the same number of
		// series.
		return new GraphicalView(context, dataset, renderer, format);
	}
}

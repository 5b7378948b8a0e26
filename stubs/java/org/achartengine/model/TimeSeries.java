/*
 * Stand-in for AChartEngine's org.achartengine.model.TimeSeries: a titled series of (date, value)
 * points, x kept as epoch milliseconds.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Neither extends XYSeries nor offers getTitle, unlike AChartEngine's TimeSeries.
 */
public class TimeSeries {

	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public TimeSeries(String title) {
		this.title = title;
	}

	public void add(Date x, double y) {
		points.add(new double[] {x.getTime(), y});
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}

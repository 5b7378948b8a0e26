/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer: a series' line colour
 * and width.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

	/**
	 * Defaults to 0, which is fully transparent, while AChartEngine's series renderer defaults to
	 * blue.
	 */
	private int color;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}

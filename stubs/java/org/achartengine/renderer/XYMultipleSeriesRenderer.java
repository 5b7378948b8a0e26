/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer: how a chart is
 * drawn (titles, colours, sizes, margins, grid, one renderer per series) and tapped.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private boolean showGridX, showGridY, clickEnabled, applyBackgroundColor;
	private String xTitle = "", yTitle = "";
	private int backgroundColor, marginsColor, selectableBuffer = 15;
	private float labelsTextSize = 10, axisTitleTextSize = 12;
	private int[] margins = {20, 30, 10, 20};

	public void setShowGridX(boolean show) {
		showGridX = show;
	}

	public boolean isShowGridX() {
		return showGridX;
	}

	public void setShowGridY(boolean show) {
		showGridY = show;
	}

	public boolean isShowGridY() {
		return showGridY;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	/** The stand-in draws no zoom buttons. */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/** The stand-in draws no legend. */
	public void setShowLegend(boolean show) {
	}

	/** The stand-in rounds no labels. */
	public void setXRoundedLabels(boolean rounded) {
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Gives 0 unless setApplyBackgroundColor(true) was called, whereas AChartEngine returns the
	 * set colour and checks the flag when drawing.
	 */
	public int getBackgroundColor() {
		return applyBackgroundColor ? backgroundColor : 0;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** Label padding is left to the stand-in's fixed layout. */
	public void setYLabelsPadding(float padding) {
	}

	public void setXLabelsPadding(float padding) {
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** Top, left, bottom, right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setSelectableBuffer(int buffer) {
		selectableBuffer = buffer;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}
}

/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView: draws the dataset's series as lines
 * over a grid, and reports the point nearest the last touch.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Paints only the margins, grid, labels, titles and plain series lines, with no legend or zoom
 * buttons as AChartEngine's view draws.
 */
public class GraphicalView extends View {

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final SimpleDateFormat format;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1, touchY = -1;
	private double minX, maxX, minY, maxY;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.format = new SimpleDateFormat(format, Locale.US);
		setMinimumHeight(300);
	}

	private void bounds() {
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		for (TimeSeries series : dataset.getSeries()) {
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		minY = Math.min(minY, 0);
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
	}

	private float px(double x) {
		int[] m = renderer.getMargins();
		return (float) (m[1] + (x - minX) / (maxX - minX) * (getWidth() - m[1] - m[3]));
	}

	private float py(double y) {
		int[] m = renderer.getMargins();
		return (float) (getHeight() - m[2] - (y - minY) / (maxY - minY) * (getHeight() - m[0] - m[2]));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] m = renderer.getMargins();
		canvas.drawColor(renderer.getMarginsColor());
		paint.setColor(renderer.getBackgroundColor());
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(m[1], m[0], getWidth() - m[3], getHeight() - m[2], paint);
		bounds();
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(1);
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int i = 0; i <= 4; i++) {
			double x = minX + (maxX - minX) * i / 4, y = minY + (maxY - minY) * i / 4;
			if (renderer.isShowGridX()) {
				canvas.drawLine(m[1], py(y), getWidth() - m[3], py(y), paint);
			}
			if (renderer.isShowGridY()) {
				canvas.drawLine(px(x), m[0], px(x), getHeight() - m[2], paint);
			}
			canvas.drawText(String.format(Locale.US, "%.1f", y), 2, py(y), paint);
			canvas.drawText(format.format(new Date((long) x)), px(x), getHeight() - m[2] + renderer.getLabelsTextSize(), paint);
		}
		paint.setTextSize(renderer.getAxisTitleTextSize());
		canvas.drawText(renderer.getXTitle(), getWidth() / 2f, getHeight() - 4, paint);
		canvas.drawText(renderer.getYTitle(), 2, m[0] - 4, paint);
		List<TimeSeries> all = dataset.getSeries();
		for (int s = 0; s < all.size(); s++) {
			TimeSeries series = all.get(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			paint.setStrokeWidth(renderer.getSeriesRendererAt(s).getLineWidth());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine(px(series.getX(i - 1)), py(series.getY(i - 1)), px(series.getX(i)), py(series.getY(i)), paint);
			}
		}
	}

	/**
	 * Only records where a press began, so touches never pan or zoom the chart as they do in
	 * AChartEngine.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (renderer.isClickEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** The point drawn nearest the last touch, if within the selectable buffer; else null. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		bounds();
		SeriesSelection nearest = null;
		double best = renderer.getSelectableBuffer();
		List<TimeSeries> all = dataset.getSeries();
		for (int s = 0; s < all.size(); s++) {
			for (int i = 0; i < all.get(s).getItemCount(); i++) {
				double d = Math.hypot(px(all.get(s).getX(i)) - touchX, py(all.get(s).getY(i)) - touchY);
				if (d <= best) {
					best = d;
					nearest = new SeriesSelection(s, all.get(s).getX(i), all.get(s).getY(i));
				}
			}
		}
		return nearest;
	}
}

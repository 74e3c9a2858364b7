// Stand-in for the AChartEngine chart library, which no registry here serves: a view that keeps
// the chart it was made with and draws its points, bars or pie slices plainly, in the series'
// colours, scaled to the view. It draws no axes, labels or legend, and takes no touches, so a
// swipe goes to the container around it.
package org.achartengine;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class GraphicalView extends View {

    public static final String TIME = "time";
    public static final String BAR = "bar";
    public static final String SCATTER = "scatter";
    public static final String PIE = "pie";

    private static final float PADDING = 10f;

    private String chartType;
    private XYMultipleSeriesDataset dataset;
    private CategorySeries series;
    private DefaultRenderer renderer;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** An x/y chart (TIME, BAR or SCATTER). */
    GraphicalView(Context context, String chartType, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // The library's GraphicalView has a public constructor taking a chart object; here the
        // constructors are package-private, reached only through ChartFactory, and keep the raw
        // dataset and renderer.
        super(context);
        this.chartType = chartType;
        this.dataset = dataset;
        this.renderer = renderer;
        setClickable(false);
    }

    /** A pie chart. */
    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.chartType = PIE;
        this.series = series;
        this.renderer = renderer;
        setClickable(false);
    }

    /** TIME, BAR, SCATTER or PIE. */
    public String getChartType() {
        return chartType;
    }

    /** The series of an x/y chart; null for a pie chart. */
    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    /** The slices of a pie chart; null for an x/y chart. */
    public CategorySeries getSeries() {
        return series;
    }

    /** A DefaultRenderer for a pie chart, an XYMultipleSeriesRenderer otherwise. */
    public DefaultRenderer getRenderer() {
        return renderer;
    }

    /**
     * Always returns false, unlike the library, which pans or zooms on touch when the renderer
     * enables it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() <= 2 * PADDING || getHeight() <= 2 * PADDING) {
            return;
        }
        if (PIE.equals(chartType)) {
            drawPie(canvas);
        } else {
            drawXY(canvas);
        }
    }

    /**
     * A series with no matching series renderer is drawn in black.
     */
    private int colorAt(int index) {
        if (index < renderer.getSeriesRendererCount()) {
            return renderer.getSeriesRendererAt(index).getColor();
        }
        return Color.BLACK;
    }

    private void drawPie(Canvas canvas) {
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            if (series.getValue(i) > 0) {
                total += series.getValue(i);
            }
        }
        if (total <= 0) {
            return;
        }
        // Slices start at the top (-90°) and run clockwise; values of zero or less are skipped, so
        // they take no share of the total.
        float radius = Math.min(getWidth(), getHeight()) / 2f - PADDING;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float start = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < series.getItemCount(); i++) {
            double value = series.getValue(i);
            if (value <= 0) {
                continue;
            }
            float sweep = (float) (360.0 * value / total);
            paint.setColor(colorAt(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    private void drawXY(Canvas canvas) {
        XYMultipleSeriesRenderer xyRenderer = (XYMultipleSeriesRenderer) renderer;
        boolean bars = BAR.equals(chartType);

        // The range is the renderer's axis range where set, otherwise the data's.
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries xy = dataset.getSeriesAt(s);
            for (int i = 0; i < xy.getItemCount(); i++) {
                minX = Math.min(minX, xy.getX(i));
                maxX = Math.max(maxX, xy.getX(i));
                minY = Math.min(minY, xy.getY(i));
                maxY = Math.max(maxY, xy.getY(i));
            }
        }
        if (minX > maxX) {
            return; // no points
        }
        if (bars) {
            minX -= 0.5;
            maxX += 0.5;
            minY = Math.min(minY, 0);
            maxY = Math.max(maxY, 0);
        }
        // Axis limits set on the renderer override the data range; NaN means unset.
        if (!Double.isNaN(xyRenderer.getXAxisMin())) minX = xyRenderer.getXAxisMin();
        if (!Double.isNaN(xyRenderer.getXAxisMax())) maxX = xyRenderer.getXAxisMax();
        if (!Double.isNaN(xyRenderer.getYAxisMin())) minY = xyRenderer.getYAxisMin();
        if (!Double.isNaN(xyRenderer.getYAxisMax())) maxY = xyRenderer.getYAxisMax();
        if (maxX <= minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY <= minY) {
            minY -= 1;
            maxY += 1;
        }

        float left = PADDING, top = PADDING;
        float right = getWidth() - PADDING, bottom = getHeight() - PADDING;
        double scaleX = (right - left) / (maxX - minX);
        double scaleY = (bottom - top) / (maxY - minY);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        paint.setStrokeWidth(2f);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries xy = dataset.getSeriesAt(s);
            paint.setColor(colorAt(s));
            for (int i = 0; i < xy.getItemCount(); i++) {
                float px = (float) (left + (xy.getX(i) - minX) * scaleX);
                float py = (float) (bottom - (xy.getY(i) - minY) * scaleY);
                if (bars) {
                    double base = Math.max(minY, Math.min(maxY, 0));
                    float pBase = (float) (bottom - (base - minY) * scaleY);
                    // The bar width is one x unit divided by (1 + bar spacing); each series' bars
                    // are drawn at the same spot, so later series cover earlier ones.
                    float half = (float) (scaleX / (1 + xyRenderer.getBarSpacing()) / 2);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(px - half, Math.min(py, pBase), px + half,
                            Math.max(py, pBase), paint);
                } else {
                    drawPoint(canvas, s, px, py, xyRenderer.getPointSize());
                }
            }
        }
        canvas.restore();
    }

    private void drawPoint(Canvas canvas, int seriesIndex, float x, float y, float size) {
        PointStyle style = PointStyle.CIRCLE;
        boolean fill = true;
        if (seriesIndex < renderer.getSeriesRendererCount()) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(seriesIndex);
            if (r instanceof XYSeriesRenderer) {
                style = ((XYSeriesRenderer) r).getPointStyle();
                fill = ((XYSeriesRenderer) r).isFillPoints();
            }
        }
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        if (style == PointStyle.TRIANGLE) {
            Path path = new Path();
            path.moveTo(x, y - size);
            path.lineTo(x - size, y + size);
            path.lineTo(x + size, y + size);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            canvas.drawCircle(x, y, size, paint);
        }
    }
}

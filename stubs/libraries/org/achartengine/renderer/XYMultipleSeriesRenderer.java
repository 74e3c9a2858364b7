// Stand-in for the AChartEngine chart library, which no registry here serves: a DefaultRenderer
// for x/y charts that also keeps the axis ranges, point size and bar spacing used in drawing.
// Titles, labels, grid, margins, zoom and pan settings are accepted and ignored.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private float pointSize = 3f;
    private double barSpacing = 0;

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    /** NaN when not set. */
    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    /** NaN when not set. */
    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    /** NaN when not set. */
    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    /** NaN when not set. */
    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** Gap between bars as a share of a bar's slot, e.g. 0.3. */
    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setMargins(int[] margins) {
    }

    public void setMarginsColor(int color) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setXLabels(int count) {
    }

    public void setYLabels(int count) {
    }

    public void addXTextLabel(double x, String text) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setShowGrid(boolean showGrid) {
    }

    public void setZoomRate(float rate) {
    }

    public void setPanEnabled(boolean xEnabled, boolean yEnabled) {
    }

    public void setZoomEnabled(boolean xEnabled, boolean yEnabled) {
    }
}

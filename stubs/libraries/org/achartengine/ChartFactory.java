// Stand-in for the AChartEngine chart library, which no registry here serves: makes the plain
// GraphicalView for each kind of chart the project asks for.
package org.achartengine;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

public class ChartFactory {

    private ChartFactory() {
    }

    /**
     * Points at their dates (x in milliseconds); the label format is not used. As the library
     * does, refuses a dataset whose series count differs from the renderer's.
     */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        if (dataset.getSeriesCount() != renderer.getSeriesRendererCount()) {
            throw new IllegalArgumentException("Dataset and renderer should have the same number of series");
        }
        return new GraphicalView(context, GraphicalView.TIME, dataset, renderer);
    }

    /** One bar per point; series are drawn over one another in order. */
    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, GraphicalView.BAR, dataset, renderer);
    }

    public static GraphicalView getScatterChartView(Context context,
            XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, GraphicalView.SCATTER, dataset, renderer);
    }

    /** Slice i takes the colour of series renderer i. */
    public static GraphicalView getPieChartView(Context context, CategorySeries series,
            DefaultRenderer renderer) {
        return new GraphicalView(context, series, renderer);
    }
}

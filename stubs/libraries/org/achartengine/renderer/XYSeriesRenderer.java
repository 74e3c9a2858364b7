// Stand-in for the AChartEngine chart library, which no registry here serves: the colour, point
// shape and fill one series of points is drawn with.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private PointStyle pointStyle = PointStyle.CIRCLE;
    private boolean fillPoints = false;

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }
}

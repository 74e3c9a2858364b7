// Stand-in for the AChartEngine chart library, which no registry here serves: holds the colour
// one series (or one pie slice) is drawn in.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** Values are never written on the chart, so this is ignored. */
    public void setDisplayChartValues(boolean display) {
    }
}

// Stand-in for the AChartEngine chart library, which no registry here serves: only names the bar
// chart types the project asks for.
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        STACKED
    }

    private BarChart() {
    }
}

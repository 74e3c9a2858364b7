// Stand-in for the AChartEngine chart library, which no registry here serves: the point shapes
// the project asks for.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE, TRIANGLE
}

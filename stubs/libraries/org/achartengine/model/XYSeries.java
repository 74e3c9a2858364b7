// Stand-in for the AChartEngine chart library, which no registry here serves: a titled list of
// (x, y) points, kept in the order they are added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private String title;
    private List<Double> xValues = new ArrayList<Double>();
    private List<Double> yValues = new ArrayList<Double>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        xValues.add(x);
        yValues.add(y);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return xValues.size();
    }

    public double getX(int index) {
        return xValues.get(index);
    }

    public double getY(int index) {
        return yValues.get(index);
    }
}

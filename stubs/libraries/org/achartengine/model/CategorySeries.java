// Stand-in for the AChartEngine chart library, which no registry here serves: a titled list of
// named values (pie slices or bars), kept in the order they are added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    private String title;
    private List<String> categories = new ArrayList<String>();
    private List<Double> values = new ArrayList<Double>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    /** Adds a value under the series title. */
    public void add(double value) {
        add(title, value);
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }

    /** The values as points with x = 1, 2, ... n in the order they were added. */
    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}

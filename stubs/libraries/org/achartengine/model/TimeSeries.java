// Stand-in for the AChartEngine chart library, which no registry here serves: an XYSeries whose
// x values are dates, kept as milliseconds since 1970.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}

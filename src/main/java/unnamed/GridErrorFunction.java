package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class GridErrorFunction implements Action1 {
    public final double listSize;
    public final ArrayList timeEntries;

    public GridErrorFunction(double d, ArrayList<TimeEntry> list) {
        this.listSize = d;
        timeEntries = list;
    }

    // Sums the distance of every entry to the nearest point of a grid with the given number of divisions.
    @Override
    public Object invoke(Object value) {
        // value is the number of grid divisions. A listSize of 4.0 with 8 divisions gives a step
        // of 0.5, and each entry is measured against its snapped multiple of step.
        double div = ((Integer) value).intValue();
        double step = listSize / div;
        Iterator iterator = timeEntries.iterator();
        double sum = 0.0d;

        while (iterator.hasNext()) {
            TimeEntry it = (TimeEntry) iterator.next();
            double snapped = DensityUtils.round(it.getValue() / step) * step;
            sum += Math.abs(it.getValue() - snapped);
        }

        return sum;
    }
}

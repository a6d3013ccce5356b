package com.fr.data.util.function;

/**
 * Stand-in for the host application: the sum of the values added. Numbers and numeric strings
 * count; anything else is skipped.
 */
public class SumFunction implements DataFunction {
    private double sum;

    public void addData(Object o) {
        if (o instanceof Number) {
            sum += ((Number) o).doubleValue();
        } else if (o != null) {
            try {
                sum += Double.parseDouble(o.toString().trim());
            } catch (NumberFormatException e) {
                // not a number: skipped
            }
        }
    }

    public Object getResult() {
        return sum;
    }

    public void reset() {
        sum = 0;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    public int hashCode() {
        return getClass().hashCode();
    }
}

/*
 * Mutable holder for two RangeEndpoint values, with no checks and no ordering between them.
 */
package app.ui;

public class RangePair {
    public RangeEndpoint first;
    public RangeEndpoint second;

    public RangePair(RangeEndpoint f, RangeEndpoint s) {
        this.first = f;
        this.second = s;
    }
}

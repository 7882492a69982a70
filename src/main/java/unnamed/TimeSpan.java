/*
 * Immutable pair of a start and an end time, both fixed by the constructor.
 */
package unnamed;

public final class TimeSpan {
    public final long startTime;
    public final long endTime;

    public TimeSpan(long s, long e) {
        startTime = s;
        endTime = e;
    }
}

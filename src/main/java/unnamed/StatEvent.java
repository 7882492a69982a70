package unnamed;

/** Posted at each step of a stat upload. */
public class StatEvent {
    public final int step;

    public StatEvent(int step) {
        this.step = step;
    }
}

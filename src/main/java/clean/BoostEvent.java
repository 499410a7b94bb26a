package clean;

/**
 * Posted on the event bus when a boost runs; type 1 is the memory boost.
 */
public class BoostEvent {
    public final int type;

    public BoostEvent(int type) {
        this.type = type;
    }
}

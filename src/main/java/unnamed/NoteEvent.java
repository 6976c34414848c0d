package unnamed;

/**
 * One recorded key event with its time, key and duration.
 */
public class NoteEvent {
    public long time;
    public int key, duration;
    public NoteEvent(long time, int key, int duration) {
        this.time = time;
        this.key = key;
        this.duration = duration;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

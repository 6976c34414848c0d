package unnamed;

/**
 * One recorded key event. time holds the tap's clock time until the next tap replaces it with the
 * gap between the two; key is the clip resource id and duration the key's view id. The field
 * names are those of the stored JSON.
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

/*
 * Holds one saved take: its note events, the name it is stored under, whether a loop was playing,
 * and that loop's raw resource id (-1 if none). RecordStore converts it to and from JSON.
 */
package unnamed;

import java.util.List;

public class Recording {
    List<NoteEvent> notes;
    String name;
    boolean loopPlaying;
    int loopId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoopId() {
        return loopId;
    }

    public void setLoopId(int loopId) {
        this.loopId = loopId;
    }

    public boolean isLoopPlaying() {
        return loopPlaying;
    }

    public void setLoopPlaying(boolean loopPlaying) {
        this.loopPlaying = loopPlaying;
    }

    public List<NoteEvent> getNotes() {
        return notes;
    }

    public void setNotes(List<NoteEvent> notes) {
        this.notes = notes;
    }
}

/*
 * Checks RecordStore through its shared instance on the Robolectric application: an empty store,
 * saving two takes and loading their notes and loop fields back, exact name matching, and deleting
 * one take while the other stays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import callername.harmonium.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    private final RecordStore store = RecordStore.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Builds a take of two notes, each given as time, key and duration with the key's resource in
     * both of the last two places; the plain takes pass -1 as loop id.
     */
    private static Recording take(String name, boolean loopPlaying, int loopId) {
        Recording recording = new Recording();
        recording.setName(name);
        recording.setNotes(List.of(new NoteEvent(250, R.raw.c4, R.raw.c4), new NoteEvent(9, R.raw.d4_, R.raw.d4_)));
        recording.setLoopPlaying(loopPlaying);
        recording.setLoopId(loopId);
        return recording;
    }

    @Test
    public void emptyStoreGivesAnEmptyListAndNoRecording() {
        // A name never saved gives false from hasRecording and null from loadRecording, not an
        // exception.
        assertTrue(store.getRecordingKeys().isEmpty());
        assertFalse(store.hasRecording("take"));
        assertNull(store.loadRecording("take"));
    }

    @Test
    public void savedTakeComesBackWithItsNotesAndLoopState() {
        store.saveRecording(take("with loop", true, R.raw.kaharwa_beats_2));
        store.saveRecording(take("plain", false, -1));
        Recording loaded = store.loadRecording("with loop");
        assertTrue(loaded.isLoopPlaying());
        assertEquals(R.raw.kaharwa_beats_2, loaded.getLoopId());
        assertEquals(2, loaded.getNotes().size());
        assertEquals(250, loaded.getNotes().get(0).time);
        assertEquals(R.raw.d4_, loaded.getNotes().get(1).key);
        assertEquals(R.raw.d4_, loaded.getNotes().get(1).duration);
        // A take saved without a loop comes back with loopPlaying false and loop id -1.
        assertFalse(store.loadRecording("plain").isLoopPlaying());
        assertEquals(-1, store.loadRecording("plain").getLoopId());
    }

    @Test
    public void hasRecordingMatchesTheExactName() {
        store.saveRecording(take("Morning", false, -1));
        assertTrue(store.hasRecording("Morning"));
        // The match is exact: letter case and a trailing space both count.
        assertFalse(store.hasRecording("morning"));
        assertFalse(store.hasRecording("Morning "));
    }

    @Test
    public void deleteRemovesTheNameAndTheTakeOnly() {
        store.saveRecording(take("one", false, -1));
        store.saveRecording(take("two", false, -1));
        store.deleteRecording("one");
        assertEquals(List.of("two"), store.getRecordingKeys());
        // Deleting removes both the name from the key list and the stored take.
        assertNull(store.loadRecording("one"));
        assertEquals(2, store.loadRecording("two").getNotes().size());
    }
}

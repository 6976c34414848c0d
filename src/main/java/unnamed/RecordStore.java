/*
 * Saves, lists, loads and deletes recordings in a private SharedPreferences file. It keeps the
 * list of names in sync with the per-name JSON entries. MainFragment checks hasRecording before
 * calling saveRecording.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Keeps recordings in SharedPreferences as JSON. "recordKeys" holds the list of names, and each
 * recording is stored under its own name, so hasRecording counts "recordKeys" as taken.
 */
public class RecordStore {
    private static RecordStore instance;
    private final SharedPreferences preferences;

    /**
     * Returns instance when it is set, otherwise builds a new store. Each store reads the same
     * preferences file, so they all see the same data.
     */
    public static RecordStore getInstance(Context context) {
        if (instance == null) {
            return new RecordStore(context);
        }
        return instance;
    }
    private RecordStore(Context context) {
        preferences = context.getSharedPreferences("callername.harmonium", Context.MODE_PRIVATE);
    }
    public Recording loadRecording(String name) {
        return new JsonHelper().fromJson(preferences.getString(name, ""), Recording.class);
    }
    /**
     * Appends the name to the key list without checking for duplicates and writes both entries
     * through one editor. apply stores them in memory at once and on disk later.
     */
    public void saveRecording(Recording recording) {
        JsonHelper helper = new JsonHelper();
        String recordName = recording.getName();
        ArrayList<String> existingKeys = getRecordingKeys();
        existingKeys.add(recordName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("recordKeys", helper.toJson(existingKeys));
        editor.putString(recordName,helper.toJson(recording));
        editor.apply();
    }
    public void deleteRecording(String fileName) {
        JsonHelper helper = new JsonHelper();
        ArrayList<String> existingKeys = getRecordingKeys();
        // ArrayList.remove(Object) removes only the first matching name.
        existingKeys.remove(fileName);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("recordKeys", helper.toJson(existingKeys));
        editor.remove(fileName);
        editor.apply();
    }

    public ArrayList<String> getRecordingKeys() {
        // A null result from JsonHelper becomes an empty list, so callers can check size and loop
        // without a null test.
        ArrayList<String> recordKeys = new JsonHelper().fromJson(preferences.getString("recordKeys", ""), ArrayList.class);
        if (recordKeys == null) {
            return new ArrayList<>();
        }
        return recordKeys;
    }

    public boolean hasRecording(String recordName){
        // Case-sensitive exact match against the stored names.
        if (recordName.equals("recordKeys")) return true;
        ArrayList<String> allRecords = getRecordingKeys();
        for (int i = 0; i < allRecords.size(); i++) {
            if (allRecords.get(i).equals(recordName)){
                return true;
            }
        }
        return false;
    }
}

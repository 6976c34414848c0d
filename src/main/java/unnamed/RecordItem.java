/*
 * One row of the recording or loop lists: its name and whether it appears selected.
 */
package unnamed;

public class RecordItem {
    public boolean selected = false;
    public String name;
}

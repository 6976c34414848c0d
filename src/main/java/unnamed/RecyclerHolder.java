package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder that keeps the position it was last bound to, which getBoundPosition() returns to the
 * row's click listeners.
 */
public abstract class RecyclerHolder extends RecyclerView.ViewHolder {
    private int boundPosition;
    private boolean dirty;

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Keeps the position and resets the row's views before a subclass fills them.
     */
    public void bind(int position) {
        boundPosition = position;
        resetViews();
    }

    protected abstract void resetViews();

    public int getBoundPosition() {
        return boundPosition;
    }
}

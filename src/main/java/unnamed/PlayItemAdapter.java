/*
 * A RecyclerView adapter that lists saved recordings by name, each row with a play/pause toggle
 * and an optional delete icon. Clicks flip an item's selected flag and report play changes and
 * delete requests to an ItemActionListener. The adapter works on the list it was given rather than
 * on a copy, so setItems and removeItem change the caller's list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import callername.harmonium.R;

import java.util.ArrayList;
import java.util.List;

public class PlayItemAdapter extends RecyclerView.Adapter<RecyclerHolder> {
    private List<RecordItem> items;

    private boolean showDelete;
    private ItemActionListener listener;


    public PlayItemAdapter(List<RecordItem> items, boolean showDelete) {
        this.items = items;
        this.showDelete = showDelete;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int adapterPosition) {
        holder.setDirty(false);
        holder.bind(adapterPosition);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item_layout,parent,false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<RecordItem> items) {
        // Copying first keeps setItems(sameList) working; otherwise clear would empty the source
        // before addAll reads it.
        List<RecordItem> newItems = new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * position must be within the list, or remove throws IndexOutOfBoundsException; the full
     * refresh rebinds all rows.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public class PlayItemHolder extends RecyclerHolder {

        TextView nameView;
        public ImageView playIcon;
        ImageView deleteIcon;

        public PlayItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            playIcon = itemView.findViewById(R.id.play_iv);
            deleteIcon = itemView.findViewById(R.id.delete_iv);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only reports the request; the row stays until removeItem is called.
                        listener.onItemDelete(getBoundPosition(), items.get(getBoundPosition()).name);
                    }
                }
            });
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle happens even with no listener, and only this item's flag changes;
                    // other rows keep their selected state.
                    RecordItem item = items.get(getBoundPosition());
                    if (item.selected) {
                        item.selected = false;
                        playIcon.setImageResource(R.drawable.play_icon);
                    } else {
                        item.selected = true;
                        playIcon.setImageResource(R.drawable.pause_icon);
                    }

                    if (listener != null) {
                        listener.onItemPlayChanged(getBoundPosition(), item.name, item.selected);
                    }
                }
            });
        }

        @Override
        protected void resetViews() {
            nameView.setText("-");
            // GONE, unlike INVISIBLE, frees the icon's space when deletion is disabled.
            if (showDelete)
                deleteIcon.setVisibility(View.VISIBLE);
            else
                deleteIcon.setVisibility(View.GONE);

        }

        @Override
        public void bind(int i) {
            super.bind(i);
            RecordItem item = items.get(i);
            // The icon follows the stored flag, so a recycled row shows this item's state rather
            // than its previous item's.
            if (item.selected)
                playIcon.setImageResource(R.drawable.pause_icon);
            else playIcon.setImageResource(R.drawable.play_icon);
            nameView.setText(item.name);
        }
    }

    public interface ItemActionListener {


        void onItemPlayChanged(int position, String recordName, boolean selected);

        void onItemDelete(int position, String recordName);
    }
}

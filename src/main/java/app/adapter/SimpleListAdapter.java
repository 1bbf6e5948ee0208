/*
 * Binds rows of string-keyed maps to RecyclerView items. onCreateViewHolder inflates the layout,
 * and onBindViewHolder walks the from/to pairs and picks a binding by the types of the view and
 * the value. It then attaches the row click, long-press and child-click listeners as they are at
 * bind time. SwipeCallback, once given to an ItemTouchHelper, sends swipes to the same
 * deleteListener as long presses. Listeners and bindings set after rows are bound take effect only
 * when those rows bind again.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * RecyclerView adapter over a list of maps: each row inflates the item layout and binds the value
 * of from[i] to the view to[i] (a Boolean checks a Checkable and hides any other view when true, an
 * Integer is an ImageView's drawable, anything else is a TextView's text). The list is held, not copied.
 */
public class SimpleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Reports clicks on the row's child view viewId to listener.
     */
    public class ChildClickBinding {
        public int viewId;
        public ItemClickListener listener;
    }

    /**
     * Swiping a row in swipeDirs asks deleteListener about it; the row itself stays until the data
     * changes.
     */
    public class SwipeCallback extends ItemTouchHelper.SimpleCallback {
        public SwipeCallback(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false refuses every move, so dragging never reorders data.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is passed on unchanged, even when it is RecyclerView.NO_POSITION (-1)
            // for a row that is already leaving the list.
            int position = viewHolder.getAdapterPosition();
            // Rebinding the swiped row draws it back in place; it goes away only if the listener
            // changes data and notifies the adapter.
            notifyItemChanged(position);
            if (deleteListener != null) {
                deleteListener.onItemClick(viewHolder.itemView, position);
            }
        }
    }

    public final LayoutInflater inflater;
    public final List<Map<String, Object>> data;
    public final int layout;
    public final String[] from;
    public final int[] to;
    public ItemClickListener itemClickListener;
    /**
     * Called on a long press (or a swipe) of a row.
     */
    public ItemClickListener deleteListener;
    /**
     * Read on every bind, so a binding added later applies to rows as they are rebound.
     */
    public final List<ChildClickBinding> childClickBindings = new ArrayList<>();
    /**
     * Drag directions for SwipeCallback: rows are not dragged.
     */
    public int dragFlags;

    public SimpleListAdapter(Context context, List<Map<String, Object>> data, int layout, String[] from, int[] to) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; it caches no views, so each
        // bind looks them up by id.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Map<String, Object> item = data.get(position);
        // to drives the loop and from[i] is read for every i, so from must have at least as many
        // entries as to.
        for (int i = 0; i < to.length; i++) {
            View view = itemView.findViewById(to[i]);
            // A key missing from the map gives null, which reaches the TextView branch and shows
            // "".
            Object value = item.get(from[i]);
            // The branches are tested in order: a Boolean on a Checkable sets the check, and on
            // any other view true gives GONE and false gives VISIBLE. An Integer on an ImageView
            // is a drawable resource id, and an Integer on a TextView shows its digits.
            if (view instanceof Checkable && value instanceof Boolean) {
                ((Checkable) view).setChecked((Boolean) value);
            } else if (value instanceof Boolean) {
                view.setVisibility((Boolean) value ? View.GONE : View.VISIBLE);
            } else if (view instanceof ImageView && value instanceof Integer) {
                ((ImageView) view).setImageResource((Integer) value);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(Objects.toString(value, ""));
            }
        }
        if (itemClickListener != null) {
            // The position is read when the click happens, so it stays correct after rows above
            // are inserted or removed without this one being rebound.
            itemView.setOnClickListener(v -> itemClickListener.onItemClick(v, holder.getAdapterPosition()));
        }
        if (deleteListener != null) {
            itemView.setOnLongClickListener(v -> {
                deleteListener.onItemClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        for (ChildClickBinding binding : childClickBindings) {
            // The listener receives the child view and its row's current position.
            itemView.findViewById(binding.viewId).setOnClickListener(v -> binding.listener.onItemClick(v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

/*
 * Adapts a list of (id, text) pairs to the drag-list library's adapter, inflating one given layout
 * per row and putting each pair's text into its R.id.text view. The row layout, the grab-handle
 * view id and whether a drag starts on long press are fixed at construction and read by every view
 * holder the adapter creates, so changing any of them means building a new adapter.
 */
package com.solvoza.relaxiano;

import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

class DraggableTextAdapter extends DragItemAdapter<Pair<Long, String>, DraggableTextAdapter.ItemViewHolder>
{
    private int layoutId;
    private int grabHandleId;
    private boolean dragOnLongPress;

    DraggableTextAdapter (ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress)
    {
        this.layoutId = layoutId;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        setItemList(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Besides showing the text, the whole pair is stored as the row's tag so swipe handlers
        // can map a row view back to its list item.
        String text = mItemList.get(position).second;
        holder.textView.setText(text);
        holder.itemView.setTag(mItemList.get(position));
    }

    /**
     * The pair's Long serves as the stable id during drag reordering, so ids must be unique within
     * the list.
     */
    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }


    /**
     * Non-static inner class so its super call can read the enclosing adapter's grabHandleId and
     * dragOnLongPress.
     */
    class ItemViewHolder extends DragItemAdapter.ViewHolder
    {
        TextView textView;

        ItemViewHolder (final View itemView)
        {
            super(itemView, grabHandleId, dragOnLongPress);
            textView = itemView.findViewById(R.id.text);
        }

        @Override
        public void onItemClicked (View view) {
        }

        @Override
        public boolean onItemLongClicked (View view) {
            // Returning true marks the long click as consumed.
            return true;
        }
    }
}

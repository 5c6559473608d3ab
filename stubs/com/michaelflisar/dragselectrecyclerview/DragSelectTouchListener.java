// Stand-in for the drag-select library (not served by the registry): after startDragSelection it
// follows the finger over the RecyclerView and reports each range of positions that enters or
// leaves the selection, until the finger is lifted.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This stub does not scroll the list when the finger nears its top or bottom edge, unlike the
 * drag-select library, which scrolls automatically there while a drag selection is active.
 */
public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnDragSelectListener {
        void onSelectChange(int start, int end, boolean isSelected);
    }

    private OnDragSelectListener selectListener;
    private boolean active;
    private int start;
    private int end;

    public DragSelectTouchListener withSelectListener(OnDragSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public void startDragSelection(int position) {
        active = true;
        start = position;
        end = position;
        selectListener.onSelectChange(position, position, true);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) moveTo(rv.getChildAdapterPosition(child));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
    }

    private void moveTo(int position) {
        if (position == RecyclerView.NO_POSITION || position == end) return;
        int oldMin = Math.min(start, end), oldMax = Math.max(start, end);
        int newMin = Math.min(start, position), newMax = Math.max(start, position);
        report(newMin, Math.min(oldMin - 1, newMax), true);
        report(Math.max(oldMax + 1, newMin), newMax, true);
        report(oldMin, Math.min(newMin - 1, oldMax), false);
        report(Math.max(newMax + 1, oldMin), oldMax, false);
        end = position;
    }

    private void report(int from, int to, boolean selected) {
        if (from <= to) selectListener.onSelectChange(from, to, selected);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

// Stand-in for com.michaelflisar.dragselectrecyclerview's DragSelectTouchListener, written from its callers:
// after startDragSelection, the finger's moves over the RecyclerView select the range from the start item
// to the item under the finger, until the finger lifts.
package com.michaelflisar.dragselectrecyclerview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener implements RecyclerView.OnItemTouchListener {
    private DragSelectionProcessor processor;
    private boolean active;
    private int start = -1, end = -1;

    public DragSelectTouchListener withSelectListener(DragSelectionProcessor processor) {
        this.processor = processor;
        return this;
    }

    public void startDragSelection(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        active = true;
        start = end = position;
        processor.onSelectionStarted(position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!active) return;
        switch (e.getActionMasked()) {
            // Moves only change the selection: the library's listener also scrolls the list while
            // the finger is held near its top or bottom edge, and this stub never scrolls.
            case MotionEvent.ACTION_MOVE:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && position != end) {
                    end = position;
                    processor.onSelectChange(start, end);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                processor.onSelectionFinished();
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

// Stand-in for com.michaelflisar.dragselectrecyclerview's DragSelectionProcessor, written from its callers:
// turns the dragged range into selection changes through the app's ISelectionHandler.
package com.michaelflisar.dragselectrecyclerview;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DragSelectionProcessor {

    /**
     * Only ToggleAndUndo is declared here, where the library's Mode also offers Simple,
     * FirstItemDependent and FirstItemDependentToggleAndUndo.
     */
    public enum Mode {
        /** Each item in the dragged range takes the opposite of the state it had when the drag began;
         *  an item the range leaves again gets that state back. */
        ToggleAndUndo
    }

    public interface ISelectionHandler {
        Set<Integer> getSelection();

        boolean isSelected(int index);

        void updateSelection(int start, int end, boolean isSelected, boolean calledFromOnStart);
    }

    private final ISelectionHandler handler;
    private Mode mode = Mode.ToggleAndUndo;
    /** State of each item the drag has touched, as it was before the drag. */
    private final Map<Integer, Boolean> original = new HashMap<>();
    private int first = -1, last = -1;

    public DragSelectionProcessor(ISelectionHandler handler) {
        this.handler = handler;
    }

    public DragSelectionProcessor withMode(Mode mode) {
        // The mode is stored but never read, so every drag works as ToggleAndUndo, whatever is
        // passed in.
        this.mode = mode;
        return this;
    }

    void onSelectionStarted(int start) {
        original.clear();
        first = last = start;
        toggle(start, true);
    }

    /** The drag now covers start..end (inclusive, either order): toggles what entered, undoes what left. */
    void onSelectChange(int start, int end) {
        int oldLo = Math.min(first, last), oldHi = Math.max(first, last);
        int lo = Math.min(start, end), hi = Math.max(start, end);
        for (int i = Math.min(lo, oldLo); i <= Math.max(hi, oldHi); i++) {
            boolean inNew = i >= lo && i <= hi, inOld = i >= oldLo && i <= oldHi;
            if (inNew && !inOld) toggle(i, false);
            else if (!inNew && inOld) handler.updateSelection(i, i, original.get(i), false);
        }
        first = start;
        last = end;
    }

    void onSelectionFinished() {
        original.clear();
        first = last = -1;
    }

    private void toggle(int i, boolean fromStart) {
        if (!original.containsKey(i)) original.put(i, handler.isSelected(i));
        handler.updateSelection(i, i, !original.get(i), fromStart);
    }
}

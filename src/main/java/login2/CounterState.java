/*
 * Holds counters, flags and a label. Only count, selectedIndex and timer are Compose snapshot
 * states, so reading them in composition makes it recompose when they change; the plain fields do
 * not.
 */
package login2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;

public final class CounterState {

    public int attempts;

    public boolean busy;

    public boolean cancelled;

    public int errors;

    public boolean loading;

    public int pageIndex;

    public final MutableIntState count;

    public String label;

    public final MutableIntState selectedIndex;

    public final MutableLongState timer;
    public int retries;

    public CounterState() {
        this.count = SnapshotIntStateKt.mutableIntStateOf(0);
        this.label = "";
        // Starts at -1, which lies outside any valid index.
        this.selectedIndex = SnapshotIntStateKt.mutableIntStateOf(-1);
        this.timer = SnapshotLongStateKt.mutableLongStateOf(0L);
    }

    public final int getCount() {
        return this.count.getIntValue();
    }

    public final void setSelectedIndex(int value) {
        this.selectedIndex.setIntValue(value);
    }

    public final int getSelectedIndex() {
        int index = this.selectedIndex.getIntValue();
        return index;
    }

    /**
     * True when any of loading, busy or cancelled is set. For example, with loading and busy false
     * and cancelled true, the result is still true.
     */
    public final boolean isActive() {
        boolean active = this.loading ? true : this.busy;
        if(!active) {
            active = this.cancelled;
        }

        return active;
    }

    /**
     * True for any nonzero count, negative values included.
     */
    public final boolean hasCount() {
        return this.getCount() != 0;
    }

}

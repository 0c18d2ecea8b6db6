package login2;

import V.n0_2;
import V.o0_2;

public final class CounterState {

    public int attempts;

    public boolean busy;

    public boolean cancelled;

    public int errors;

    public boolean loading;

    public int pageIndex;

    public final n0_2 count;

    public String label;

    public final n0_2 selectedIndex;

    public final o0_2 timer;
    public int retries;

    public CounterState() {
        this.count = L2.f_2.s0(0);
        this.label = "";
        // Starts at -1, unlike count, which starts at 0.
        this.selectedIndex = L2.f_2.s0(-1);
        int defaultValue = V.c_2.b;
        this.timer = new o0_2(0L);
    }

    public final int getCount() {
        return this.count.e();
    }

    public final void setSelectedIndex(int value) {
        this.selectedIndex.f(value);
    }

    public final int getSelectedIndex() {
        int index = this.selectedIndex.e();
        return index;
    }

    public final boolean isActive() {
        // True if any of loading, busy or cancelled is set.
        boolean active = this.loading ? true : this.busy;
        if(!active) {
            active = this.cancelled;
        }

        return active;
    }

    public final boolean hasCount() {
        // Any nonzero count returns true, including a negative one.
        return this.getCount() != 0;
    }

}

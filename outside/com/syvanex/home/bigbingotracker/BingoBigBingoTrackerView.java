/*
 * Big bingo tracker view tied to one fixed game id, which getBigBingoGameId returns, and which
 * calls refresh on each BlogsLoadedEvent it receives.
 */
package com.syvanex.home.bigbingotracker;

import al.j_2;
import android.content.Context;
import android.util.AttributeSet;
import tracker.BigBingoTrackerView;
import blogs.BlogsLoadedEvent;

public final class BingoBigBingoTrackerView extends BigBingoTrackerView {
    public final String bigBingoGameId;

    public BingoBigBingoTrackerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        this.bigBingoGameId = "britains-biggest-bingo";
    }

    @Override
    public String getBigBingoGameId() {
        return this.bigBingoGameId;
    }

    /**
     * Every BlogsLoadedEvent triggers refresh, and the event's contents are not read.
     */
    @j_2
    public final void onBlogsLoaded(BlogsLoadedEvent event) {
        refresh();
    }
}

/*
 * Wraps a Uri as an Action. execute() passes it, together with 2, to com.bumptech.glide.e_2.M1;
 * getLabel() always returns null and isAvailable() always returns true.
 */
package app.action;

import android.net.Uri;

public final class UriAction implements Action {
    public final String label;
    public final Uri uri;

    public UriAction(Uri uri, int flags) {
        // When flags has the bit of value 2 set, null is stored instead of the given Uri. All
        // other bits are ignored.
        uri = (flags & 2) != 0 ? null : uri;
        String label = null;
        this.label = label;
        this.uri = uri;
    }

    /** An action that opens {@code uri}. */
    public UriAction(Uri uri) {
        this(uri, 0);
    }

    @Override // app.action.Action
    public final String getLabel() {
        return this.label;
    }

    @Override // app.action.Action
    public final boolean isAvailable() {
        return true;
    }

    @Override // app.action.Action
    public final void execute() {
        com.bumptech.glide.e_2.M1(this.uri, 2);
    }
}

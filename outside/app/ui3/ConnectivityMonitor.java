/*
 * Gathers several unrelated roles that all reuse the same five fields. One role reads a single
 * request payload into memory, reports its size to tracers and hands it to the owner on close.
 * Another registers a connectivity broadcast receiver and tracks whether a network is up. Others
 * load and cache the messaging auto-init setting or a stored string preference. The last group
 * deletes or matches emoji spans in text. Which methods work depends on the constructor used and
 * on what the caller put into the fields.
 */
package app.ui3;

import O1.E_2;
import O1.F_2;

import O4.W1_2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import b6.m0_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.t_2;

import g9.g0_2;

import h9.n0_2;
import h9.q2_2;

import java.io.IOException;
import java.io.InputStream;

public final class ConnectivityMonitor implements N3.n_2, n0_2 {
    // The fields serve several unrelated roles; what each one holds depends on the constructor and caller.
    public Object owner;
    public Object target;
    public boolean connected;
    public Object cached;
    public Object holder;

    /**
     * Sets up the stored-preference role: owner supplies SharedPreferences through J(), and target
     * is the key. The key is passed to e_2.R0 before it is kept.
     */
    public ConnectivityMonitor(W1_2 owner, String target) {
        this.owner = owner;
        com.bumptech.glide.e_2.R0(target);
        this.target = target;
        this.holder = null;
    }

    /**
     * The compressor is ignored and this same instance is returned.
     */
    @Override
    public final n0_2 a(g9.o_2 compressor) {
        return this;
    }

    @Override
    public final void c(InputStream stream) {
        // e1 receives the condition that no payload is cached yet. The whole stream is then read
        // into a byte array by y5.g_2.b.
        com.bumptech.glide.e_2.e1("writePayload should not be called multiple times", (byte[]) cached == null);
        try {
            cached = y5.g_2.b(stream);
        } catch (IOException e) {
            // An IOException while reading is rethrown unchecked, and cached stays unset.
            throw new RuntimeException(e);
        }
        // holder must already hold a q2_2. Each of its tracers gets four calls in this order:
        // M(0), N(0, length, length), O(length) and P(length). For a 120-byte payload that is
        // M(0), N(0,120,120), O(120) and P(120).
        m0_2[] tracers = ((q2_2) this.holder).a;
        for (m0_2 tracer : tracers) {
            tracer.M(0);
        }
        q2_2 traceContext = (q2_2) this.holder;
        byte[] payload = (byte[]) cached;
        long size = payload.length;
        long wireSize = payload.length;
        m0_2[] sizeTracers = traceContext.a;
        for (m0_2 tracer : sizeTracers) {
            tracer.N(0, size, wireSize);
        }
        q2_2 wireContext = (q2_2) this.holder;
        long wireLength = ((byte[]) cached).length;
        m0_2[] wireTracers = wireContext.a;
        for (m0_2 tracer : wireTracers) {
            tracer.O(wireLength);
        }
        q2_2 uncompressedContext = (q2_2) this.holder;
        long uncompressedLength = ((byte[]) cached).length;
        m0_2[] uncompressedTracers = uncompressedContext.a;
        for (m0_2 tracer : uncompressedTracers) {
            tracer.P(uncompressedLength);
        }
    }

    @Override
    public final void close() {
        // Sets connected first and requires a cached payload. It then passes target and the bytes
        // to the owner's p.o and clears both references.
        connected = true;
        com.bumptech.glide.e_2.e1("Lack of request message. GET request is only supported for unary requests",
                (byte[]) cached != null);
        ((i9.l_2) owner).p.o((g0_2) target, (byte[]) cached);
        cached = null;
        target = null;
    }

    @Override
    public final void e(int value) {}

    @Override
    public final boolean f() {
        // connected is sampled once before registering, so b() reports the state at registration
        // until something else updates the field. A SecurityException from registerReceiver is
        // logged as a warning and returns false instead of propagating.
        connected = isNetworkAvailable();
        try {
            ((Context) target).registerReceiver((BroadcastReceiver) owner,
                    new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            return true;
        } catch (SecurityException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register", e);
            }
            return false;
        }
    }

    @Override
    public final void flush() {}

    /**
     * Unregisters owner, which must be the same receiver that f registered.
     */
    @Override
    public final void d() {
        ((Context) target).unregisterReceiver((BroadcastReceiver) owner);
    }

    @Override
    public final boolean b() {
        return connected;
    }

    /**
     * cached must hold a T3.f_2 whose get() yields the ConnectivityManager. A RuntimeException
     * during the query is logged and counts as connected. A null active network counts as
     * disconnected.
     */
    public final boolean isNetworkAvailable() {
        NetworkInfo networkInfo;
        try {
            networkInfo = ((ConnectivityManager) ((T3.f_2) this.cached).get()).getActiveNetworkInfo();
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e);
            }
            return true;
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shares the instance lock with initialize, so the setting is loaded once. A non-null cached
     * value is an explicit setting. When it is null, the answer comes from h() on the Firebase
     * app.
     */
    public final synchronized boolean isAutoInitEnabled() {
        initialize();
        Object bool = this.cached;
        if (bool != null) {
            return ((Boolean) bool).booleanValue();
        }
        return ((FirebaseMessaging) this.owner).a.h();
    }

    /**
     * Looks for an explicit setting in two places: first the auto_init shared preference, then the
     * manifest meta-data flag, read with GET_META_DATA (128). It returns null when neither is
     * present or the package name is not found.
     */
    public final Boolean loadAutoInitSetting() {
        M5.h_2 firebaseApp = ((FirebaseMessaging) this.owner).a;
        firebaseApp.a();
        Context context = firebaseApp.a;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.firebase.messaging", 0);
        if (sharedPreferences.contains("auto_init")) {
            return sharedPreferences.getBoolean("auto_init", false);
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle metaData = applicationInfo.metaData;
                    if (metaData != null && metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                        return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public final synchronized void initialize() {
        // connected serves as the loaded flag here, so later calls return immediately.
        if (this.connected) {
            return;
        }
        this.cached = loadAutoInitSetting();
        // With no explicit setting, a C6.h_2 built on this instance is kept in holder and
        // registered through target's a(c, callback).
        if (cached == null) {
            C6.h_2 callback = new C6.h_2(1, this);
            this.holder = callback;
            T5.l_2 registry = (T5.l_2) this.target;
            registry.a(registry.c, callback);
        }
        this.connected = true;
    }

    public final String getStoredToken() {
        // Lazy read: the first call loads the string stored under target, defaulting to null.
        // Later calls return the cached copy, even when it is null.
        if (!this.connected) {
            this.connected = true;
            this.cached = ((W1_2) this.owner).J().getString((String) this.target, null);
        }
        return (String) this.cached;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     * cached is updated too, so getStoredToken returns the new token.
     */
    public final void setStoredToken(String token) {
        SharedPreferences.Editor edit = ((W1_2) this.owner).J().edit();
        edit.putString((String) this.target, token);
        edit.apply();
        this.cached = token;
    }

    /**
     * Deletes a whole F_2 span that the cursor touches, but only when no modifier keys are held
     * and the selection is collapsed. With isModifier true, a span starting at the cursor matches;
     * with false, a span ending at the cursor matches; a cursor strictly inside a span matches
     * either way. For example, a span 4..6 with the cursor at 6 and isModifier false deletes 4..6
     * and returns true. Only the first matching span is removed.
     */
    public static boolean deleteSpanAtCursor(Editable text, KeyEvent event, boolean isModifier) {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        F_2[] spans = text.getSpans(selectionStart, selectionEnd, F_2.class);
        if (spans != null && spans.length > 0) {
            for (F_2 span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                if (isModifier && spanStart == selectionStart
                        || !isModifier && spanEnd == selectionStart
                        || (selectionStart > spanStart && selectionStart < spanEnd)) {
                    text.delete(spanStart, spanEnd);
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean measureEmoji(CharSequence cs, int start, int end, E_2 term) {
        // The low two bits of term.c cache the answer: 0 means not yet checked, 1 means false and
        // 2 means true. The 4 bit is preserved when the result is written.
        if ((term.c & 3) == 0) {
            O1.i_2 factory = (O1.i_2) this.cached;
            P1.c_2 metadata = term.c();
            int offset = metadata.a(8);
            if (offset != 0) {
                metadata.b.getShort(offset + metadata.a);
            }
            O1.e_2 emojiFactory = (O1.e_2) factory;
            ThreadLocal threadLocal = O1.e_2.b;
            // A per-thread StringBuilder is reused. It is emptied before each use and then filled
            // with the chars from start to end.
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder builder = (StringBuilder) threadLocal.get();
            builder.setLength(0);
            while (start < end) {
                builder.append(cs.charAt(start));
                start++;
            }
            TextPaint textPaint = emojiFactory.a;
            String text = builder.toString();
            int sdkLevel = p1.h_2.a;
            // When p1.f_2.a returns true for this paint and text, 2 is stored in the low bits;
            // when it returns false, 1 is stored.
            boolean hasGlyph = p1.f_2.a(textPaint, text);
            term.c = (term.c & 4) | (hasGlyph ? 2 : 1);
        }
        return (term.c & 3) == 2;
    }

    /**
     * Walks the text from start to end through a trie of O1.B_2 nodes, tracked in state, and hands
     * each completed match to processor.c. When measureOnly is false, a match is skipped if
     * measureEmoji returns true for it. The walk stops after maxEmojis matches or once processor.c
     * returns false, and the method returns processor.b().
     */
    public final Object processEmoji(CharSequence sequence, int start, int end, int maxEmojis, boolean measureOnly,
            O1.s_2 processor) {
        O1.v_2 state = new O1.v_2((O1.B_2) ((t_2) this.holder).c, this.connected, (int[]) this.owner);
        int codePoint = Character.codePointAt(sequence, start);
        boolean keepProcessing = true;
        int emojiCount = 0;
        outer:
        while (true) {
            int spanStart = start;
            while (start < end && emojiCount < maxEmojis && keepProcessing) {
                SparseArray children = state.f.a;
                O1.B_2 node;
                if (children == null) {
                    node = null;
                } else {
                    node = (O1.B_2) children.get(codePoint);
                }
                // 1 = skip a code point, 2 = keep matching, 3 = emoji found
                int action;
                // Outside a match, a child node for this code point starts one at depth c = 1;
                // otherwise the code point is skipped.
                if (state.a != 2) {
                    if (node == null) {
                        state.c();
                        action = 1;
                    } else {
                        state.a = 2;
                        state.f = node;
                        state.c = 1;
                        action = 2;
                    }
                } else if (node != null) {
                    state.f = node;
                    state.c++;
                    action = 2;
                } else if (codePoint == 65038) {
                    state.c();
                    action = 1;
                } else if (codePoint != 65039) {
                    // With no child, the match ends here. It counts only if the current node has a
                    // value in b. A match one code point long also needs state.d() to be true.
                    O1.B_2 current = state.f;
                    if (current.b != null) {
                        if (state.c == 1) {
                            if (!state.d()) {
                                state.c();
                                action = 1;
                            } else {
                                state.g = state.f;
                                state.c();
                                action = 3;
                            }
                        } else {
                            state.g = current;
                            state.c();
                            action = 3;
                        }
                    } else {
                        state.c();
                        action = 1;
                    }
                } else {
                    action = 2;
                }
                // Records this code point in state.b as the previous one.
                state.b = codePoint;
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue;
                        }
                        // After a found emoji, the loop restarts at outer without advancing start.
                        // The code point that ended the match begins the next search, and
                        // spanStart is reset to start.
                        if (!measureOnly && measureEmoji(sequence, spanStart, start, ((O1.B_2) state.g).b)) {
                            continue outer;
                        }
                        keepProcessing = processor.c(sequence, spanStart, start, ((O1.B_2) state.g).b);
                        emojiCount++;
                        continue outer;
                    }
                    start = Character.charCount(codePoint) + start;
                    if (start < end) {
                        codePoint = Character.codePointAt(sequence, start);
                    }
                    continue;
                }
                // On a skip, scanning restarts one code point past spanStart, not past start, so a
                // failed partial match is retried from its second code point. For example, a match
                // begun at 10 that fails at 14 resumes at 11 for a single-char code point.
                start = Character.charCount(Character.codePointAt(sequence, spanStart)) + spanStart;
                if (start < end) {
                    codePoint = Character.codePointAt(sequence, start);
                }
                continue outer;
            }
            // A match still open when the text ends is emitted under the same rules as inside the
            // loop: a value at the node, depth above 1 or d() true, room under maxEmojis, and no
            // stop from the processor.
            if (state.a == 2 && state.f.b != null && (state.c > 1 || state.d()) && emojiCount < maxEmojis
                    && keepProcessing && (measureOnly || !measureEmoji(sequence, spanStart, start, state.f.b))) {
                processor.c(sequence, spanStart, start, state.f.b);
            }
            return processor.b();
        }
    }

    /**
     * Leaves every field at its default: null, and false for connected.
     */
    public ConnectivityMonitor() {}
}

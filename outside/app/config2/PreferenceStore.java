/*
 * Keeps one SharedPreferences that is loaded lazily and writes doubles, longs, strings and
 * booleans to it through apply(). initPreferences passes a PreferenceStoreRunnable, carrying this
 * store and the context, to the executor. When a put method finds preferences null, it calls
 * initPreferences with getAppContext() and then checks the field once more before writing.
 * getInstance builds one process-wide store on a new single-thread executor, so queued load tasks
 * run one at a time, in the order they were submitted.
 */
package app.config2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SharedPreferences store that caches the SharedPreferences instance.
 * The instance is loaded on the given executor; writes made while it is not
 * yet available are dropped.
 */
public final class PreferenceStore
{
    public static final S6.a_2 logger = S6.a_2.d();

    public static PreferenceStore instance;

    /**
     * Declared volatile so that once any thread assigns it, the put methods on other threads see
     * the new value without taking the lock.
     */
    public volatile SharedPreferences preferences;
    public final ExecutorService executor;

    public PreferenceStore(ExecutorService executor)
    {
        this.executor = executor;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two stores, each with its own
     * executor.
     */
    public static synchronized PreferenceStore getInstance()
    {
        if (instance == null)
        {
            instance = new PreferenceStore(Executors.newSingleThreadExecutor());
        }
        return instance;
    }

    public final synchronized void initPreferences(Context context)
    {
        // Only a loaded instance stops this method, so each call made while a load is still
        // pending queues another task. A null context skips loading entirely.
        if (this.preferences != null || context == null) return;

        executor.execute(new PreferenceStoreRunnable(this, 0, context));
    }

    public static Context getAppContext()
    {
        try
        {
            // Acts as a probe: if this call throws IllegalStateException, the method returns null,
            // and initPreferences then does nothing.
            M5.h_2.c();
        }
        catch (IllegalStateException e)
        {
            return null;
        }
        M5.h_2 app = M5.h_2.c();
        app.a();
        return app.a;
    }

    public final void putDouble(double value, String key)
    {
        if (preferences == null)
        {
            initPreferences(getAppContext());
            // The load runs asynchronously, so the field can still be null right after the call;
            // in that case the method returns without writing.
            if (preferences == null) return;
        }
        // Stores the raw IEEE bit pattern as a long, so a reader must apply
        // Double.longBitsToDouble to the value from getLong; for example, 1.0 is stored as
        // 0x3FF0000000000000.
        preferences.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public final void putLong2(String key, long value)
    {
        if (preferences == null)
        {
            initPreferences(getAppContext());
            if (preferences == null) return;
        }
        preferences.edit().putLong(key, value).apply();
    }

    public final void putString2(String key, String value)
    {
        if (preferences == null)
        {
            initPreferences(getAppContext());
            if (preferences == null) return;
        }
        // A null value removes the key rather than storing null.
        if (value == null)
        {
            preferences.edit().remove(key).apply();
        }
        else
        {
            // apply() updates the in-memory map at once and writes to disk in the background, so
            // no success result is reported here.
            preferences.edit().putString(key, value).apply();
        }
    }

    public final void putBoolean2(String key, boolean value)
    {
        if (preferences == null)
        {
            initPreferences(getAppContext());
            if (preferences == null) return;
        }
        preferences.edit().putBoolean(key, value).apply();
    }
}

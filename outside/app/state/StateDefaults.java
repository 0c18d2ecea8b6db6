/*
 * Builds one shared d0.c_2 at class load from StateDefaultsContent.instance, a fixed integer and
 * false.
 */
package app.state;

public abstract class StateDefaults {
    public static final d0.c_2 defaultSettings;

    static {
        StateDefaultsContent content = StateDefaultsContent.instance;
        defaultSettings = new d0.c_2(-410058976, content, false);
    }
}

/*
 * Returns the colorError theme attribute's ID, which callers must resolve against a theme.
 */
package biometric;

import com.syvanex.R;

public abstract class ThemeAttrs {

    public static int getColorErrorAttribute() {
        return R.attr.colorError;
    }
}

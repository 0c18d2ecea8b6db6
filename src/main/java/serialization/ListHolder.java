/*
 * Holds one mutable ArrayList, created empty with each instance.
 */
package serialization;

import java.util.ArrayList;

public final class ListHolder {
    public final ArrayList list = new ArrayList();
}

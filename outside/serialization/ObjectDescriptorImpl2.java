/*
 * Another final ObjectDescriptorBase that forwards its serial name and kind unchanged to the base.
 */
package serialization;

import yb.ClassInfo;

public final class ObjectDescriptorImpl2 extends ObjectDescriptorBase {
    public ObjectDescriptorImpl2(SerialNameInfo serialName, ClassInfo kind) {
        super(serialName, kind);
    }
}

/*
 * Final descriptor that passes its serial name and class kind unchanged to ObjectDescriptorBase.
 */
package serialization;

import yb.ClassInfo;

public final class ObjectDescriptorImpl extends ObjectDescriptorBase {
    public ObjectDescriptorImpl(SerialNameInfo serialName, ClassInfo kind) {
        super(serialName, kind);
    }
}

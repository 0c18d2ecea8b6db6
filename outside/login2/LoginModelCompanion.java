/*
 * Returns the shared LoginModelSerializer instance as the model's KSerializer on every call.
 */
package login2;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class LoginModelCompanion {

    @NotNull
    public final KSerializer serializer() {
        return LoginModelSerializer.INSTANCE;
    }

}

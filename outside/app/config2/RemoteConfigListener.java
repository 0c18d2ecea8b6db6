/*
 * Serves as both the success and the failure callback for one asynchronous operation. d casts its
 * result to Boolean and passes it with the manager to RemoteConfigManager.b, while h passes the
 * exception with the manager to RemoteConfigManager.a.
 */
package app.config2;

import com.google.firebase.perf.config.RemoteConfigManager;

/**
 * Forwards a task's success and failure results to RemoteConfigManager.
 */
public final class RemoteConfigListener implements T4.f_2, T4.e_2
{
    public final RemoteConfigManager remoteConfigManager;

    public RemoteConfigListener(RemoteConfigManager remoteConfigManager)
    {
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override
    public final void d(Object result)
    {
        // A result that is not a Boolean makes this cast throw ClassCastException; a null result
        // passes through as null.
        RemoteConfigManager.b(remoteConfigManager, (Boolean) result);
    }

    @Override
    public final void h(Exception exception)
    {
        RemoteConfigManager.a(remoteConfigManager, exception);
    }
}

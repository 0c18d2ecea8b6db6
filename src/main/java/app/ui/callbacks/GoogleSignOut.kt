package app.ui.callbacks

import actions.BinaryAction
import api.ApiClient
import api.ApiConnection
import calls.IndexedCall
import handlers.UnaryHandler
import host.HostActivity
import results.ResultLauncher
import settings.ClientSettings
import signin.SignInClient
import signin.SignInFeatures
import tasks.TaskCallBuilder
import tasks.TaskManager

object GoogleSignOut {
    @JvmField
    var signInOptions: ResultLauncher? = null
    @JvmField
    var signInClient: ResultLauncher? = null
    @JvmField
    var clientFactory: Function2<*, *, *> = BinaryAction(2)
    @JvmField
    var clientSupplier: Function1<*, *> = UnaryHandler(2)

    @JvmStatic
    fun signOut2(activity: HostActivity) {
        // A new client is built on every call, and its context supplies the preferences cleared
        // below.
        val client: ApiClient = SignInClient(activity, ClientSettings())
        // The stored sign-in preferences are cleared before the sign-out task is built; apply()
        // writes them in the background.
        client.context.getSharedPreferences("com.google.android.gms.signin", 0).edit().clear().apply()
        val connections = ApiConnection.instances
        synchronized(connections) {}
        val iterator = connections.iterator()
        // Any still registered connection is not supported here.
        if (iterator.hasNext()) {
            iterator.next()
            throw UnsupportedOperationException()
        }
        TaskManager.prepare()
        val builder = TaskCallBuilder()
        builder.features = arrayOf(SignInFeatures.signOutFeature)
        builder.action = IndexedCall(8, client)
        // The task is built with autoResolve set to false before it runs.
        builder.autoResolve = false
        builder.methodKey = 1554
        client.runTask(1, builder.build())
    }
}

/*
 * Keeps a set of install-state listeners and ties a broadcast receiver's lifetime to it.
 * Registering adds UpdateController's install listener and, when the set becomes non-empty,
 * registers a ReceiverWrapper for the install-status action. Unregistering removes the listener
 * and unregisters the receiver once the set is empty. Incoming states reach onStateUpdate, and all
 * set and receiver changes run under this object's lock.
 */
package appupdate.install

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.google.android.play.core.install.zza
import installstate.InstallStateListener
import logging.Logger
import app.ui4.ReceiverWrapper
import update.UpdateController

/** Manages appupdate installStateUpdatedListener registration. */
internal class AppUpdateRegistry(context: Context) {
  private val logger = Logger("AppUpdateListenerRegistry", 1)
  private val intentFilter = IntentFilter(INSTALL_STATUS_ACTION)
  private val listeners = HashSet<InstallStateListener>()
  private val context: Context
  private var receiver: ReceiverWrapper? = null

  /**
   * Falls back to the given context when applicationContext is null; the receiver is registered
   * and unregistered on this same context.
   */
  init {
    this.context = context.applicationContext ?: context
  }

  /** Starts listening for install state updates. */
  fun register() {
    registerListener()
  }

  /** Starts listening for install state updates. */
  fun registerListener() {
    val listener = UpdateController.installListener
    synchronized(this) {
      logger.d("registerListener")
      listeners.add(listener)
      updateReceiver()
    }
  }

  /** Stops listening for install state updates. */
  fun unregister() {
    unregisterListener()
  }

  /** Stops listening for install state updates. */
  fun unregisterListener() {
    val listener = UpdateController.installListener
    synchronized(this) {
      logger.d("unregisterListener")
      listeners.remove(listener)
      updateReceiver()
    }
  }

  @Synchronized
  fun onStateUpdate(state: zza) {
    // Calls onUpdateDownloaded once per registered listener when the status matches; the listeners
    // themselves are not invoked.
    for (listener in HashSet(listeners)) {
      // Install status 11: the update has been downloaded
      if (state.a == 11) {
        UpdateController.onUpdateDownloaded()
      }
    }
  }

  /**
   * Called inside the synchronized blocks of registerListener and unregisterListener. The receiver
   * exists exactly while the set is non-empty, so repeated calls change nothing.
   */
  fun updateReceiver() {
    if (!listeners.isEmpty() && receiver == null) {
      receiver = ReceiverWrapper(this)
      // From Android 13 on, registration goes through retrofit2.b_2.p rather than
      // Context.registerReceiver.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        retrofit2.b_2.p(context, receiver, intentFilter)
      } else {
        context.registerReceiver(receiver, intentFilter)
      }
    }
    if (listeners.isEmpty() && receiver != null) {
      context.unregisterReceiver(receiver)
      receiver = null
    }
  }

  companion object {
    const val INSTALL_STATUS_ACTION: String = "com.google.android.play.core.install.ACTION_INSTALL_STATUS"
  }
}

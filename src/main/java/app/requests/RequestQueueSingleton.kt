package app.requests

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.syvanex.SyvanexApplication

/** The one Volley request queue of the process, created on the application context at first use. */
class RequestQueueSingleton private constructor(private val queue: RequestQueue) {

    fun <T> addToRequestQueue(request: Request<T>) {
        queue.add(request)
    }

    companion object {
        @Volatile
        private var instance: RequestQueueSingleton? = null

        @JvmStatic
        fun getInstance(): RequestQueueSingleton =
            instance ?: synchronized(this) {
                instance ?: RequestQueueSingleton(Volley.newRequestQueue(SyvanexApplication.appContext!!)).also { instance = it }
            }
    }
}

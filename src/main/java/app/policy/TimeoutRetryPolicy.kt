package app.policy

import com.android.volley.DefaultRetryPolicy

/** The requests' retry policy: one attempt that may take [timeoutMs] before it fails. */
class TimeoutRetryPolicy(timeoutMs: Int) : DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

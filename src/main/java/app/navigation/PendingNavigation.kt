package app.navigation

import android.os.Bundle

/** A navigation that could not run yet, kept until the navigation host is ready. */
class PendingNavigation(val destination: NavDestination, val args: Bundle?)

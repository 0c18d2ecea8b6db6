package base

import android.app.Application

/** The application class the app's Application extends. */
abstract class BaseApplication : Application()

package ui

import androidx.compose.runtime.mutableStateOf
import app.language.LanguageManager
import app.main.HomeActivity
import app.ui.ActivityTasks
import org.koin.core.context.GlobalContext

/** The loading spinner over the screens: its text while shown, null while hidden (HomeComposables.dialogues draws it). */
object SpinnerController {
    val message = mutableStateOf<String?>(null)

    /** Shows the spinner with the translation of [key], e.g. "LoadingSpinner:Android". */
    fun show(key: String) {
        message.value = GlobalContext.get().get<LanguageManager>().translate(key)
    }

    fun update(kind: Int, activity: HomeActivity) = ActivityTasks.run(kind, activity)
}

package app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.blog.BlogPost
import app.inject.SettingsStore
import login2.ProfileSession

/**
 * The home page's blog posts (app/blog/BlogPostsLoader fills them), with the session whose email
 * field keeps the newest post's date and the settings store that saves it.
 */
class BlogModel(session: ProfileSession, settings: SettingsStore) {
    val items: SnapshotStateList<BlogPost> = mutableStateListOf()
    val profileState: MutableState<ProfileSession> = mutableStateOf(session)
    val saveSettings: MutableState<SettingsStore> = mutableStateOf(settings)
}

/*
 * Renders the in-game error screen, styled after the current launcher. onCreateView decodes an
 * optional SerialisedError from the ERROR argument and sets the nav bar items for this
 * destination. onViewCreated then applies the launcher's text colour, background colours and
 * splash image from the injected LauncherRepository. It fills the texts from the decoded error
 * where present and from translated resources otherwise. serialisedError is the only state passed
 * between the two callbacks, so decoding must happen before the view is populated. The button
 * always navigates to NavDestination.HOME.
 */
package com.syvanex.error

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syvanex.R
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.syvanex.SyvanexApplication
import com.syvanex.models.SerialisedError
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import app.language.LanguageManager as TranslationLocator
import app.navigation.NavDestination
import app.navigation.NavigationController
import launcher.LauncherRepository
import app.callbacks2.NavBarController
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

@OptIn(ExperimentalSerializationApi::class)
class GameErrorPage : Fragment(), KoinComponent {

    /**
     * This stays null when there are no arguments or the JSON fails to decode, and each text then
     * falls back to its translated resource.
     */
    private var serialisedError: SerialisedError? = null

    /**
     * ignoreUnknownKeys and isLenient let payloads with extra fields or loosely quoted values
     * still decode. explicitNulls = false lets absent nullable fields decode as null.
     * encodeDefaults only affects encoding, which this class never does.
     */
    private val json = Json {
        encodeDefaults = true
        explicitNulls = false
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val viewModel: LauncherRepository by inject()
    private val textResolver: TranslationLocator by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        arguments?.let {
            // A missing ERROR key yields the empty default, which fails to parse.
            // kotlinx.serialization's SerializationException extends IllegalArgumentException, so
            // parse errors land in this catch.
            val errorJson = it.getString(ERROR, "")
            serialisedError = try {
                json.decodeFromString<SerialisedError>(errorJson)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        // The nav bar controller is injected locally and offers only the "home" item for
        // R.id.game_error_page.
        val navigator: NavBarController by inject()
        navigator.setItems(R.id.game_error_page, mutableListOf("home"))
        return inflater.inflate(
            R.layout.fragment_game_error_page,
            container,
            false,
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val gameErrorLogo: ImageView = view.findViewById(R.id.gameErrorLogo)
        val gameErrorTitle: TextView = view.findViewById(R.id.gameErrorTitle)
        val gameErrorMessage: TextView = view.findViewById(R.id.gameErrorMessage)
        val gameErrorButton: Button = view.findViewById(R.id.gameErrorButton)
        val gameErrorFooterMessage: TextView = view.findViewById(R.id.gameErrorFooterMessage)

        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known colour name;
        // for example, "#FF0000" gives opaque red. An unparseable value throws
        // IllegalArgumentException, is logged, and leaves the layout colours. The button text is
        // never recoloured.
        viewModel.currentLauncher?.getSettings()?.gameErrorTextColour?.let {
            try {
                val textColor = Color.parseColor(it)
                gameErrorTitle.setTextColor(textColor)
                gameErrorMessage.setTextColor(textColor)
                gameErrorFooterMessage.setTextColor(textColor)
            } catch (e: IllegalArgumentException) {
                Log.d("BINGO", "gameErrorTextColour could not be parsed")
            }
        }

        gameErrorButton.setOnClickListener {
            NavigationController.navigate(NavDestination.HOME, null)
        }
        viewModel.colors?.let {
            // Two or more colours become a top-to-bottom gradient across the whole page. A single
            // colour is applied as a flat background.
            if (it.size > 1) {
                val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    it,
                )
                view.background = gradient
            } else {
                view.setBackgroundColor(it.first())
            }
        }

        val splashUrl = viewModel.currentLauncher?.splashUrl
        val launcherName = viewModel.currentLauncher?.name
        // Hyphens become underscores so the name can match a drawable resource name; for example,
        // "big-win" looks up "splash_big_win".
        val formattedId = launcherName?.replace("-", "_")
        val identifier = resources.getIdentifier(
            "splash_$formattedId",
            "drawable",
            SyvanexApplication.appContext?.packageName,
        )
        // getIdentifier returns 0 when no matching drawable exists, so the app logo is used as the
        // placeholder instead.
        val placeholderId = if (identifier != 0) {
            identifier
        } else {
            R.drawable.syvanex_logo
        }
        // Glide is tied to the current activity rather than this fragment. The placeholder shows
        // while splashUrl loads, and the result is cached on disk in both source and transformed
        // forms. Nothing loads if no activity is current.
        SyvanexApplication.currentActivity?.let { activity ->
            Glide.with(activity)
                .asDrawable()
                .load(splashUrl)
                .placeholder(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(gameErrorLogo)
        }

        // Inside with(textResolver), bare translate calls go to the resolver. The footer has no
        // SerialisedError counterpart, so it is always translated.
        with(textResolver) {
            gameErrorTitle.text =
                serialisedError?.displayTitle
                    ?: translate(
                        id = "Game:ErrorPage:Title",
                        r = R.string.game_error_page_title,
                    )
            gameErrorMessage.text =
                serialisedError?.displayMessage
                    ?: translate(
                        id = "Game:ErrorPage:Message",
                        r = R.string.game_error_page_message,
                    )
            gameErrorButton.text =
                serialisedError?.buttonText
                    ?: translate(
                        id = "Game:ErrorPage:Button",
                        r = R.string.game_error_page_button,
                    )
            gameErrorFooterMessage.text =
                translate(
                    id = "Game:ErrorPage:FooterMessage",
                    r = R.string.game_error_page_footer_message,
                )
        }
    }

    companion object {
        /**
         * This is the argument key under which callers must place the SerialisedError JSON string.
         */
        const val ERROR = "error"
    }
}

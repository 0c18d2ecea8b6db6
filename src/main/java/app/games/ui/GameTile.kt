package app.games.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.favourites.ActionLambda
import app.favourites.subtitle
import app.favourites.title
import app.inject.RemoteConfigHelper
import app.language.LanguageManager
import coil.compose.AsyncImage
import com.syvanex.R
import kotlinx.coroutines.launch
import launcher.GameInfo
import launcher.HomepageConfig
import login2.ProfileSession
import org.koin.compose.koinInject
import theme.AppTheme

/**
 * A game's tile in the home and all-games rows and in the search results: its icon over its name.
 * A tap logs the click and opens the game. A long press (none when [onLongClick] is null) hands the
 * game to [onLongClick], which selects it with its category (HomeScreenKt's title and subtitle,
 * GameActionHandler); the tile of the selected game in the selected category shows its menu: the
 * favourite toggle (remote config favourites_enabled) and the game info (when the game has a link).
 * [onDismiss] clears the selection. [source] is the list the tile is in and [query] the search that
 * found it, for analytics; the first time it is shown the tile logs an impression.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GameTile(
    modifier: Modifier = Modifier,
    game: GameInfo,
    category: HomepageConfig,
    source: String,
    query: String = "",
    size: Dp = 110.dp,
    onLongClick: (() -> Unit)? = {},
    onDismiss: () -> Unit = {},
) {
    val session = koinInject<ProfileSession>()
    val remote = koinInject<RemoteConfigHelper>()
    val strings = koinInject<LanguageManager>()
    val favourites = session.stateFlow.collectAsState().value
    val isFavourite = favourites.contains(game.name)
    val impressed = remember(game) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(game) { ImpressionTracker(source, game, category, query, isFavourite, impressed).invoke() }
    Box(modifier) {
        Column(
            Modifier.width(size).combinedClickable(onLongClick = onLongClick) {
                com.bumptech.glide.c_2.i0("game_launcher_click", game, category, source, query, if (isFavourite && category.isLoaded) "favourites" else "")
                scope.launch(block = SyncCoroutine(game))
            }
        ) {
            AsyncImage(
                model = game.iconUrl,
                contentDescription = game.displayName,
                modifier = Modifier.size(size).clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            )
            Text(
                game.displayName,
                Modifier.fillMaxWidth().background(game.backgroundColour?.let { Color(it) } ?: colorResource(R.color.dark_teal)).padding(4.dp),
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.textFontFamily,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        DropdownMenu(
            expanded = title.value == game.name && subtitle.value == category.name,
            onDismissRequest = onDismiss,
            modifier = Modifier.background(colorResource(R.color.white)),
        ) {
            if (remote.getBoolean("favourites_enabled")) {
                DropdownMenuItem(onClick = FavouriteOrReadMoreAction(onDismiss, isFavourite, session, game, 0)) {
                    Icon(if (isFavourite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, contentDescription = null)
                    Text(
                        if (isFavourite) strings.translate("Favourites:Remove", r = R.string.remove_from_favourites)
                        else strings.translate("Favourites:Add", r = R.string.add_to_favourites),
                        Modifier.padding(start = 8.dp)
                    )
                }
            }
            if (game.getSettings().gameInfoLink.isNotEmpty()) {
                DropdownMenuItem(onClick = { ActionLambda(game, 1, onDismiss).invoke() }) {
                    Icon(Icons.Filled.Info, contentDescription = null)
                    Text(strings.translate("ContextMenu:GameInfo", r = R.string.context_game_info), Modifier.padding(start = 8.dp))
                }
            }
        }
    }
}

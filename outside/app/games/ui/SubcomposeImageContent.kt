/*
 * Supplies the content of an async image: it first draws something that depends on the painter's
 * load state, then always draws the game tile after it. Most constructor fields are only passed
 * through to GameTileContent; modifier is used only in the error case and iconSize only for the
 * success card.
 */
package app.games.ui

import com.syvanex.R
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import launcher.GameInfo
import launcher.HomepageConfig
import app.language.LanguageManager
import login2.ProfileSession
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Content of the game's SubcomposeAsyncImage: a state-dependent icon followed by the game tile. */
internal class SubcomposeImageContent(  private val game: GameInfo, private val iconSize: Float, private val modifier: Modifier, private val settings: HomepageConfig, private val position: Int, private val onClick: () -> Unit, private val showIcon: Boolean, private val isLoaded: Boolean, private val session: ProfileSession, private val strings: LanguageManager, private val state: MutableState<*>, ) {
    @Composable
    operator fun invoke(scope: SubcomposeAsyncImageScope) {
        // Loading, Success and Error each get their own content; any other painter state adds
        // nothing, and the tile below is drawn in every case.
        when (scope.painter.state) {
            is AsyncImagePainter.State.Loading -> {
                com.bumptech.glide.e_2.E(game.colour)
            }

            is AsyncImagePainter.State.Success -> {
                // Card corners come from a dimension resource rather than a fixed dp, and
                // GameIconContent receives the same image scope.
                val shape = RoundedCornerShape(dimensionResource(R.dimen.game_launcher_icon_corners))
                Card(
                    modifier = androidx.compose.foundation.layout.d_2.p(
                        androidx.compose.foundation.layout.d_2.d(Modifier, iconSize)
                    ),
                    shape = shape,
                    elevation = 4.dp
                ) { GameIconContent(scope, game) }
            }

            is AsyncImagePainter.State.Error -> {
                com.bumptech.glide.e_2.z(modifier)
            }

            else -> Unit
        }
        // All three Material shape sizes become 8dp rounded corners, but only inside the
        // MaterialTheme around the tile, so only the tile's components that read theme shapes see
        // them.
        val cr = MaterialTheme.shapes.copy(
            small = RoundedCornerShape(8.dp),
            medium = RoundedCornerShape(8.dp),
            large = RoundedCornerShape(8.dp)
        )
        MaterialTheme(
            shapes = cr
        ) {
            GameTileContent(
                game,
                settings,
                position,
                onClick,
                showIcon,
                isLoaded,
                session,
                false,
                strings,
                state
            )
        }
    }
}

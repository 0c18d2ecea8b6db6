/*
 * Renders one of two composable bodies, chosen by which public constructor built the object: a
 * grid of search results or a clickable banner with a title over it. Both constructors feed a
 * private constructor that stores their arguments in untyped slots, and the composable functions
 * cast each slot back according to `mode`. The search path reads the game list from the
 * Koin-provided `LauncherRepository` and filters it term by term, falling back to fuzzy scoring
 * against tags when nothing matches. It then logs an analytics event and lays out tiles or an
 * empty-result message. The banner path loads a remote image and places the text from `queryState`
 * over it.
 */
package app.games.ui

import com.syvanex.R
import android.os.Bundle
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.AnalyticsLogger
import launcher.LauncherRepository
import app.games.ui.AppFlags
import app.favourites.ActionLambda
import app.inject.RemoteConfigHelper
import app.talvebex.response.JackpotConfig
import app.language.LanguageManager
import theme.AppTheme as Fonts
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import org.koin.core.context.GlobalContext
import me.xdrop.fuzzywuzzy.Applicable as SimilarityFunction
import similarity.WeightedRatio
import me.xdrop.fuzzywuzzy.model.ExtractedResult
import ui.compose.TextComposable

/**
 * Content shared by two screens: mode 0 shows the search results (or a "no games" message),
 * mode 1 shows a clickable game banner with its title.
 */
class SearchContentLambda private constructor(
	private val mode: Int,
	private val owner: Any,
	private val firstState: MutableState<*>,
	private val extra: Any,
	private val size: Dp,
	private val secondState: MutableState<*>
) {

	/**
	 * Sets mode 1, storing the repository in `owner`, `gameState` in `firstState`, `remoteConfig`
	 * in `extra` and `queryState` in `secondState`. The casts in `GameBanner` depend on exactly
	 * this slot order.
	 */
	constructor(
		input: LauncherRepository,
		gameState: MutableState<JackpotConfig>,
		remoteConfig: RemoteConfigHelper,
		size: Dp,
		queryState: MutableState<String>
	) : this(1, input, gameState, remoteConfig, size, queryState)

	/**
	 * Sets mode 0, storing the typed input in `firstState` and the settled query in `secondState`,
	 * which `SearchResults` compares before searching.
	 */
	constructor(
		scrollState: ScrollState,
		searchInput: MutableState<String>,
		searchQuery: MutableState<String>,
		size: Dp,
		languageManager: LanguageManager
	) : this(0, scrollState, searchInput, languageManager, size, searchQuery)

	@Composable
	operator fun invoke() {
		// Every mode other than 0 draws the banner, though the two constructors only ever set 0 or
		// 1.
		when (mode) {
			0 -> SearchResults()
			else -> GameBanner()
		}
	}

	@OptIn(ExperimentalLayoutApi::class)
	@Composable
	private fun SearchResults() {
		// Each cast throws `ClassCastException` if the slot order set by the mode-0 constructor
		// changes.
		val scrollState = owner as ScrollState
		val languageManager = extra as LanguageManager
		@Suppress("UNCHECKED_CAST")
		val searchQuery = secondState as MutableState<String>

		// Only search once the typed input has settled into the query
		if (firstState.value == searchQuery.value) {
			Log.d("BINGO", "\n\n\t${searchQuery.value}:\n")
			// Fetches the repository from the global Koin context on every recomposition, not from
			// the constructor.
			val repository = GlobalContext.get().get<LauncherRepository>()
			// Splits on single spaces, so "new  slots" becomes ["new", "", "slots"]. The empty
			// term matches every game because `contains("")` is always true, so an empty query
			// keeps every game that has a category.
			val terms = searchQuery.value.split(" ")
			val games = repository.launchers

			// Every term has to match the game's tag, texts or keywords
			var results = games.filter { game ->
				terms.all { term ->
					val input = term.lowercase()
					(input == game.languageManager.translate("Search:New") && game.label == "New") ||
						(game.languageManager.translate("Search:Promo", r = R.string.search_promotion)
							.contains(input) && game.label == "Promo") ||
						game.name.contains(input) ||
						game.description.contains(input) ||
						game.tags.any { it.contains(input) }
				} && game.categoryNames.isNotEmpty()
			}

			// Nothing found: fall back to fuzzy matching against the keywords
			if (results.isEmpty()) {
				// Runs only when the strict filter found nothing. For each term, every tag is
				// scored with `WeightedRatio`, and the game is kept only if each term's best score
				// reaches the remote `search_typo_tolerance`. A game with no tags always fails
				// because `matches` stays empty.
				results = games.filter { game ->
					terms.all { term ->
						val query = term.lowercase()
						val choices: Collection<String> = game.tags
						val func: SimilarityFunction = WeightedRatio()
						val matches = ArrayList<ExtractedResult>()
						var index = 0
						for (choice in choices) {
							val score = func.apply(query, choice)
							if (score >= 0) {
								matches.add(ExtractedResult(choice, score, index))
							}
							index++
						}
						// Sorting in reverse uses `ExtractedResult`'s ordering by score, so
						// element 0 holds the highest score.
						matches.isNotEmpty() && matches.sortedWith(reverseOrder())[0].score >=
							game.remoteConfig.getLong("search_typo_tolerance") &&
							game.categoryNames.isNotEmpty()
					}
				}
			}

			// Logs analytics only for a non-empty query, as "search_failed" when nothing matched
			// and "search" otherwise.
			if (searchQuery.value.length > 0) {
				if (results.isEmpty()) {
					val bundle = Bundle()
					bundle.putString("search_term", searchQuery.value)
					AnalyticsLogger.logEvent("search_failed", bundle)
				} else {
					val bundle = Bundle()
					bundle.putString("search_term", searchQuery.value)
					AnalyticsLogger.logEvent("search", bundle)
				}
			}

			FlowRow(modifier = Modifier.verticalScroll(scrollState)) {
				if (results.isNotEmpty()) {
					for (game in results) {
						// Both filters require a non-empty `categoryNames`, so index 0 exists. The
						// `!!` throws if the repository has no category with that name.
						val category = repository.findCategory(game.categoryNames[0])!!
						// Tile height is 1.22 times `size`; for example, 100.dp gives 122.dp.
						GameTile(
							modifier = Modifier.height(size * 1.22f),
							game = game,
							category = category,
							source = "search",
							query = searchQuery.value,
							size = size
						)
					}
				} else {
					// Shown when both filters come up empty: an icon above two translated lines of
					// text.
					Column(
						modifier = Modifier.fillMaxWidth(),
						horizontalAlignment = Alignment.CenterHorizontally
					) {
						Image(
							painter = painterResource(R.drawable.failed_search_icon),
							contentDescription = null,
							modifier = Modifier.sizeIn(maxWidth = 100.dp)
						)
						Text(
							text = languageManager.translate("Search:Sorry", r = R.string.search_sorry),
							modifier = Modifier.fillMaxWidth(),
							color = colorResource(R.color.dark_teal),
							fontSize = 40.sp,
							fontFamily = Fonts.panelFontFamily,
							textAlign = TextAlign.Center
						)
						Text(
							text = languageManager.translate("Search:NoGamesFound", r = R.string.search_no_matches),
							modifier = Modifier.fillMaxWidth(),
							color = colorResource(R.color.syvanex_text),
							fontSize = 20.sp,
							fontFamily = Fonts.panelFontFamily,
							textAlign = TextAlign.Center
						)
					}
				}
			}
		}
	}

	@Composable
	private fun GameBanner() {
		val input = owner as LauncherRepository
		@Suppress("UNCHECKED_CAST")
		val gameState = firstState as MutableState<JackpotConfig>
		val remoteConfig = extra as RemoteConfigHelper
		@Suppress("UNCHECKED_CAST")
		val queryState = secondState as MutableState<String>

		val interactionSource = remember { MutableInteractionSource() }
		@Suppress("UNCHECKED_CAST")
		val onClick: () -> Unit = remember(input) { ActionLambda(input, 2, gameState) as () -> Unit }

		// Passing `indication = null` means clicks show no ripple or other visual feedback.
		Box(
			modifier = Modifier.clickable(
				interactionSource = interactionSource,
				indication = null,
				onClick = onClick
			)
		) {
			// Tablets get the `imageTablet` variant and other devices `imageMobile`.
			val imageName = if (com.bumptech.glide.AppUtils.isTabletDevice()) gameState.value.imageTablet else gameState.value.imageMobile
			// Builds the URL as base URL, then "/name.png", then the config's version query. For
			// example, the name "promo" gives "<base>/promo.png" followed by that query. The image
			// loads at its original size, with memory and disk caching both on.
			val request = ImageRequest.Builder(LocalContext.current)
				.data("${AppFlags.baseUrl}/$imageName.png${remoteConfig.versionQuery}")
				.size(Size.ORIGINAL)
				.memoryCachePolicy(CachePolicy.ENABLED)
				.diskCachePolicy(CachePolicy.ENABLED)
				.build()

			AsyncImage(
				model = request,
				contentDescription = null,
				modifier = Modifier
					.fillMaxWidth()
					.padding(6.dp)
					.clip(RoundedCornerShape(5)),
				contentScale = ContentScale.Crop
			)

			// Centers the title at the top, pushed down by `size`, at 70.sp on tablets and 50.sp
			// on other devices.
			TextComposable(
				modifier = Modifier
					.align(Alignment.TopCenter)
					.padding(top = size),
				text = queryState.value,
				colorRes = R.color.text_colour,
				fontSize = (if (com.bumptech.glide.AppUtils.isTabletDevice()) 70 else 50).sp
			)
		}
	}
}

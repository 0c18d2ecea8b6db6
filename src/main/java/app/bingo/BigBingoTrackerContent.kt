/*
 * Draws a tappable prize banner: a remotely loaded image behind the prize amount and a status
 * line, where both the amount and the wording come from comparing prizeState with a minimum read
 * from remote config. Because the composable reads prizeState, a later write to it (PrizeFetcher
 * writes the fetched prize there) recomposes the banner with the new amount. Tapping runs branch 0
 * of ScopeLauncher in the given scope.
 */
package app.bingo

import com.syvanex.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.layout.ContentScale
import app.language.LanguageManager
import app.ui.UiHelpers
import app.util.AttributeUtils
import app.inject.RemoteConfigHelper
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max

@Composable
fun BigBingoTrackerContent(
  scope: CoroutineScope,
  imageUrl: String,
  useWideLayout: Boolean,
  prizeState: MutableIntState,
  showLargeText: Boolean
) {
  val remoteConfigHelper = GlobalContext.get().get<RemoteConfigHelper>()
  val minimumPrize = remoteConfigHelper.getLong(
    "big_bingo_minimum_prize"
  )
  // Both values are divided by 100 before formatting in whole UK pounds, so a prize of 250000 with
  // a minimum of 100000 shows £2,500, and a prize of 0 still shows £1,000.
  val numberFormat = NumberFormat.getCurrencyInstance(Locale.UK).apply {
    maximumFractionDigits = 0
  }
  // the shown prize never drops below the configured minimum
  val formattedPrize = numberFormat.format(
    max(
      prizeState.intValue
        .toDouble() / 100.0,
      minimumPrize / 100.0
    )
  )
  // This is also true while prizeState is still 0 before any fetch, so the guaranteed wording
  // shows until a larger prize arrives; a prize equal to the minimum counts as guaranteed.
  val isGuaranteedPrize =
    prizeState.intValue <= minimumPrize
  val languageManager = GlobalContext.get()
    .get<LanguageManager>()

  val trackerText =
    if (isGuaranteedPrize) {
      languageManager
        .translate("Home:BigBingoTracker:Guaranteed")
    } else {
      languageManager
        .translate("Home:BigBingoTracker:AndGrowing")
    }
  // The placeholder is chosen to match the layout's shape, wide or standard.
  val placeholderImageResId =
    if (useWideLayout) {
      R.drawable.bbb_placeholder_wide
    } else {
      R.drawable.bbb_placeholder
    }

  // The click handler is remembered per scope, so a new ScopeLauncher is built only when scope
  // changes, not on every recomposition.
  Box(
    modifier = Modifier
      .wrapContentSize()
      .clip(RoundedCornerShape(20))
      .background(colorResource(R.color.bbb_stroke))
      .clickable(onClick = remember(scope) { ScopeLauncher(scope, 0) })
  ) {
    // The same drawable serves as placeholder, fallback and error image, so the banner looks the
    // same while loading, when the data is null or when the load fails; Size.ORIGINAL loads the
    // image unscaled and Crop fills the rounded box.
    AsyncImage(
      model = ImageRequest.Builder(
        LocalContext.current
      )
        .data(imageUrl)
        .size(Size.ORIGINAL)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .build(), placeholder = painterResource(placeholderImageResId),
      fallback = painterResource(placeholderImageResId),
      error = painterResource(placeholderImageResId),
      contentDescription = null,
      modifier = Modifier
        .fillMaxSize()
        .align(Alignment.Center),
      contentScale = ContentScale.Crop
    )
    if (useWideLayout) {
      Column (
        modifier = Modifier
          .fillMaxSize()
          .align(Alignment.Center),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // The wide layout fills the whole box, and showLargeText picks both label sizes: 20 and 12
        // when large, 7 and 5 otherwise.
        val fontSizeSp = AttributeUtils.toSp(if (showLargeText) 20 else 7)
        UiHelpers.StyledLabel(
          fontSize = fontSizeSp,
          text = formattedPrize,
          bold = isGuaranteedPrize
        )
        val subtitleFontSizeSp = if (showLargeText)
          AttributeUtils.toSp(12)
        else
          AttributeUtils.toSp(5)
        UiHelpers.StyledLabel(
          fontSize = subtitleFontSizeSp,
          text = trackerText
        )
      }
    } else {
      // The narrow layout keeps the text within 65% of the box, centred over the image, and passes
      // no font size for the prize label.
      Column (
        modifier = Modifier
          .fillMaxSize(0.65f)
          .align(Alignment.Center),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        UiHelpers.StyledLabel(text = formattedPrize, bold = isGuaranteedPrize)
        val fontSizeSp = AttributeUtils.toSp(5)
        UiHelpers.StyledLabel(fontSize = fontSizeSp, text = trackerText)
      }
    }
  }
}

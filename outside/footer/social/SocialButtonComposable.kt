/*
 * Stores a config and a numeric type, and when invoked with a composer draws one social button
 * picked by that type.
 */
package footer.social

import V.n_2
import V.u_2
import app.ui4.AppHelpers
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import twitter.TwitterIcon

class SocialButtonComposable(
    val config: SocialButtonConfig,
    val changedFlags: Int,
    val type: Int
) : (n_2, Int) -> Unit {

    override fun invoke(composer: n_2, changed: Int) {
        // Types 0 to 2 each get their own renderer; any other value, negatives included, falls to
        // the YouTube button.
        when (type) {
            0 -> d_2.f(config, composer, u_2.m(changedFlags or 1))
            1 -> e_2.u(config, composer, u_2.m(changedFlags or 1))
            2 -> TwitterIcon(config, composer, u_2.m(changedFlags or 1))
            else -> AppHelpers.YoutubeButton(config, composer, u_2.m(changedFlags or 1))
        }
    }
}

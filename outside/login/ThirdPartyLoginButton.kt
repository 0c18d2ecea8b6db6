package login

import A0.l_2
import D.j0_2
import com.syvanex.R
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Content of the third-party login button: the logo R.drawable.third_party_login_logo.
 */
val ThirdPartyLoginButton: @Composable j0_2.() -> Unit = {
    Image(
        painter            = painterResource(R.drawable.third_party_login_logo),
        contentDescription = null,
        contentScale       = l_2.b,
    )
}

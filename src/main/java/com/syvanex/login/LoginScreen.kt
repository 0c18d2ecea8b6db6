/*
 * Keeps the typed username and password in Compose state and registers each field with the
 * autofill tree, so a password manager writes into that same state. Both credential buttons use
 * LoginAction callbacks that copy the values onto the Login object before acting. The login button
 * then runs performLogin in login's coroutine scope, while the fingerprint button picks
 * submitLogin or attemptTouchIdLogin from the account state.
 */
package com.syvanex.login

import androidx.biometric.BiometricManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.syvanex.R
import composables.ScreenContent
import kotlinx.coroutines.launch
import login.AutoFillCallback
import login.FocusChangeHandler
import login.LoginAction
import login.TextChangeHandler
import login.ThirdPartyUrlFetcher

/**
 * The login form in fragment_login's ComposeView: username (prefilled with [username]) and
 * password fields, the login button, the fingerprint button when the device has a strong
 * biometric, and the third-party login button. The buttons hand the typed credentials to [login].
 * A password manager can fill both fields (autofill nodes).
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun LoginScreen(login: Login, username: String) {
    val strings = login.textProvider
    // Keyed on username, so a new username argument replaces this state and discards what was
    // typed.
    val user = remember(username) { mutableStateOf(username) }
    // Also keyed on username: login.password is read only when that key changes, so later changes
    // to login.password alone do not reach the field.
    val password = remember(username) { mutableStateOf(login.password) }
    val context = LocalContext.current
    val autofill = LocalAutofill.current
    // Each node is remembered per state object, and its fill callback writes straight into that
    // state, so an autofilled value shows just as typed text does.
    val userNode = remember(user) { AutofillNode(listOf(AutofillType.Username)) { user.value = it } }
    val passwordNode = remember(password) { AutofillNode(listOf(AutofillType.Password)) { password.value = it } }
    // Runs on every recomposition, but the nodes are remembered, so the same two nodes are added
    // each time.
    LocalAutofillTree.current.apply { this += userNode; this += passwordNode }
    // Checked once, at first composition: with no key, the answer stays the same while the screen
    // is shown, even if biometrics are enrolled or removed.
    val biometricsAvailable = remember {
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }
    // The fields are set on login before the coroutine starts, so performLogin reads this tap's
    // values.
    val onLogin = remember(login, user, password) {
        LoginAction({ name, pass ->
            login.username = name
            login.password = pass
            login.launch { login.performLogin() }
        }, user, password)
    }
    // Enrols the typed credentials behind the fingerprint, or fills them from it once enrolled.
    val onUseFingerprint = remember(login, user, password) {
        LoginAction({ name, pass ->
            login.username = name
            login.password = pass
            // useBiometrics is read when the button is tapped, not when the screen is composed, so
            // a change in account state changes what the button does without a recomposition.
            if (!login.accountState.useBiometrics) {
                login.submitLogin()
            } else {
                login.attemptTouchIdLogin()
            }
        }, user, password)
    }

    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The modifiers get the same userNode that was put in the autofill tree, which ties this
        // field's layout and focus to that node.
        TextField(
            value = user.value,
            onValueChange = TextChangeHandler { user.value = it },
            modifier = Modifier.fillMaxWidth().onGloballyPositioned(AutoFillCallback(userNode))
                .onFocusChanged(FocusChangeHandler(autofill, userNode)),
            placeholder = { ScreenContent(strings, 2)() },
            singleLine = true,
        )
        // Only the display is masked: password.value, which LoginAction and the autofill node use,
        // holds the plain text.
        TextField(
            value = password.value,
            onValueChange = TextChangeHandler { password.value = it },
            modifier = Modifier.fillMaxWidth().onGloballyPositioned(AutoFillCallback(passwordNode))
                .onFocusChanged(FocusChangeHandler(autofill, passwordNode)),
            placeholder = { ScreenContent(strings, 3)() },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
        )
        Button(onClick = onLogin, modifier = Modifier.fillMaxWidth()) {
            Text(strings.translate("Login:LoginButton"))
        }
        if (biometricsAvailable) {
            OutlinedButton(onClick = onUseFingerprint, modifier = Modifier.fillMaxWidth()) {
                Text(strings.translate("Login:Biometrics:Title:TouchId:Android"))
            }
        }
        // Unlike the other buttons, this one passes no credentials, and its work runs in login's
        // coroutine scope.
        OutlinedButton(onClick = { login.launch { ThirdPartyUrlFetcher() } }, modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(R.drawable.third_party_login_logo),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
        }
    }
}

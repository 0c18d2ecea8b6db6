/*
 * Covers the login screen end to end: a good login reaching home, the error dialog for a wrong
 * password, empty fields refused before any request, a refused location check, accounts blocked by
 * their state, a remembered session resumed at start-up, fingerprint enrolment and login, and
 * filling by a password manager. Tests observe the result in three places: the screen through
 * App.destination and App.texts, the calls recorded by the Backend, and the CounterState taken
 * from Koin. ShadowAlertDialog keeps returning the latest dialog even after it closes, so
 * nextDialog compares against the dialog seen before the action.
 */
package com.syvanex.login

import android.app.AlertDialog
import android.content.Context
import android.util.Base64
import android.util.SparseArray
import android.view.autofill.AutofillValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.AutofillTree
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.core.app.ApplicationProvider
import com.syvanex.R
import login2.CounterState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import support.App
import support.Backend
import support.Host
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginTest {
    /**
     * These are getters, not stored values: App.launch stops Koin before every test, so
     * CounterState has to be looked up after launch and never cached.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    private val player get() = GlobalContext.get().get<CounterState>()

    /**
     * Waits for both the login destination and its button text, because the destination is current
     * a moment before the form is drawn.
     */
    private fun launchToLogin() {
        App.launch()
        assertTrue("on ${App.destination()}: ${App.texts()}", App.waitUntil(20) { App.destination() == "login" && "Log in" in App.texts() })
    }

    /** Waits for a dialog shown after [before] and returns it. */
    private fun nextDialog(before: AlertDialog?): AlertDialog {
        // The !== check rejects the dialog from before the action, which getLatestAlertDialog
        // still returns until a new one appears. isShowing rejects a dialog that was already
        // dismissed.
        assertTrue(App.waitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } })
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** The calls that only a login attempt makes: the location check and the login itself. */
    private fun loginCalls() = Backend.calls().filter { "/api/canplayapp" in it || "/api/v5/login" in it }

    @Test
    fun logInReachesHomeWithTheBalance() {
        launchToLogin()
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil { App.destination() == "home" })
        // Reaching home is not enough: the CounterState in Koin must also hold the value for this
        // account.
        assertEquals(2550, player.getSelectedIndex())
    }

    @Test
    fun wrongPasswordShowsTheLoginErrorMessage() {
        launchToLogin()
        val before = ShadowAlertDialog.getLatestAlertDialog()
        App.logIn("alice", "Bingo124")
        val dialog = shadowOf(nextDialog(before))
        assertEquals("Login failed", dialog.title.toString())
        assertEquals("Your username or password is incorrect. Please try again.", dialog.message.toString())
        assertEquals("login", App.destination())
        // A failed login must leave CounterState without a count.
        assertFalse(player.hasCount())
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyRequest() {
        launchToLogin()
        // Taken before typing, so any login request caused by an empty field would make the two
        // lists differ.
        val calls = loginCalls()
        App.logIn("", "Bingo123")
        assertEquals("Please enter your username.", ShadowToast.getTextOfLatestToast())
        App.logIn("alice", "")
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast())
        // Two seconds give a request that was started by mistake time to be recorded before the
        // lists are compared.
        App.settle(2)
        assertEquals(calls, loginCalls())
    }

    @Test
    fun aRefusedLocationCheckReachesTheLocationError() {
        launchToLogin()
        // Switched off only once the login screen is up, so only the check made by the login
        // attempt is refused.
        Backend.allowLocation(false)
        App.logIn("alice", "Bingo123")
        assertTrue(App.waitUntil { App.destination() == "error_page" })
        assertTrue("Sorry, you can't play from where you are right now." in App.texts())
        // The location check comes before the login request, so refusing it must keep the v5 login
        // call from being made at all.
        assertFalse(Backend.calls().any { "/api/v5/login" in it })
    }

    @Test
    fun refusedAccountsShowTheMessageOfTheirState() {
        launchToLogin()
        // Each seeded user is paired with the string resource its blocked state should show, so
        // the comparison follows any change to the wording.
        for ((user, message) in listOf("excluded" to R.string.self_excluded, "cooling" to R.string.cooling_off, "gamstop" to R.string.gamstop)) {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            App.logIn(user, "Bingo123")
            val dialog = nextDialog(before)
            // The user name is the assertion message, so a failure shows which account went wrong.
            assertEquals(user, context.getString(message), shadowOf(dialog).message.toString())
            // Dismissed so the next attempt in the loop starts from the bare form.
            dialog.dismiss()
        }
        // A disabled account's message is shown as an error too, not put in the username field.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        App.logIn("disabled", "Bingo123")
        // The expected message names the current year, so the year is read from the clock instead
        // of being written into the test.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals("Your account is disabled until $year.", shadowOf(nextDialog(before)).message.toString())
        assertEquals("login", App.destination())
        assertFalse(player.hasCount())
    }

    @Test
    fun aRememberedSessionResumesOnTheNextStart() {
        // What an earlier run with "remember me" left: the username and the session's resumption id.
        context.getSharedPreferences("NativeStorage", 0).edit()
            .putBoolean("rememberMe", true).putString("username", "lucky").putString("token", "7d0c4e52-remembered-lucky")
            .commit()
        // With rememberMe and a token stored, start-up skips the login form and resumes the
        // session.
        App.launch()
        assertTrue("on ${App.destination()}: ${App.texts()}", App.waitUntil(20) { App.destination() == "home" })
        assertEquals(12000, player.getSelectedIndex())
        // Backend.calls records each request as the method, the path and then the status, as in
        // "POST …/api/v4/canresumesession -> 200", so both ends of the line are matched.
        assertTrue(Backend.calls().any { it.startsWith("POST ") && it.endsWith("/api/v4/canresumesession -> 200") })
        // No v5 login call shows that home was reached by resuming the session, not by a fresh
        // login.
        assertFalse(Backend.calls().any { "/api/v5/login" in it })
        assertFalse("Log in" in App.texts())
    }

    @Test
    fun fingerprintStoresTheCredentialsEncryptedAndFillsThemInAgain() {
        launchToLogin()
        // Enrolment: the typed credentials are encrypted behind the prompt with the key store's key.
        App.type("alice", "Bingo123")
        App.tap("Use fingerprint")
        // The fingerprint prompt has to be there for the accept to succeed; settling afterwards
        // lets the encrypted result be saved.
        assertTrue(Host.acceptFingerprint(App.activity))
        App.settle()
        val stored = context.getSharedPreferences("NativeStorage", 0).getString("login_credentials", null)
        // The stored value is Base64. Decoding it as ISO-8859-1 maps every byte to one character,
        // so a password stored as plain text would show up as a substring.
        assertTrue(stored != null && "Bingo123" !in String(Base64.decode(stored, 0), Charsets.ISO_8859_1))

        // Log in by fingerprint: the prompt decrypts them into the emptied form.
        App.type("", "")
        App.tap("Use fingerprint")
        assertTrue(Host.acceptFingerprint(App.activity))
        App.settle()
        // The filled username shows that decryption worked, and the login that follows shows that
        // the password came back too.
        assertTrue("alice" in App.texts())
        App.tap("Log in")
        assertTrue(App.waitUntil { App.destination() == "home" })
        assertEquals(2550, player.getSelectedIndex())
    }

    /**
     * The Compose autofill tree API used here is marked experimental, hence the opt-in.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun aPasswordManagerFillsTheLoginFields() {
        launchToLogin()
        // The form's autofill nodes, as the framework reads them from the Compose view.
        val (view, nodes) = App.views<ViewRootForTest>().map { it.view }.firstNotNullOf { view ->
            (view.javaClass.getMethod("getAutofillTree").invoke(view) as AutofillTree).children.values
                .takeIf { it.isNotEmpty() }?.let { view to it }
        }
        // Each node has its field's place on screen, for the password manager's popup.
        assertTrue(App.waitUntil { nodes.all { it.boundingBox != null } })
        // What a password manager sends back: each field's id with its value.
        val values = SparseArray<AutofillValue>()
        // Nodes are told apart by their autofill types: a node that lists Password gets the
        // password, and any other node gets the username.
        nodes.forEach { values.put(it.id, AutofillValue.forText(if (AutofillType.Password in it.autofillTypes) "Bingo123" else "alice")) }
        // autofill hands the values to the Compose view, which puts each one in the field with the
        // matching id, as the framework does when a password manager replies.
        view.autofill(values)
        App.tap("Log in")
        assertTrue(App.waitUntil { App.destination() == "home" })
        assertEquals(2550, player.getSelectedIndex())
    }
}

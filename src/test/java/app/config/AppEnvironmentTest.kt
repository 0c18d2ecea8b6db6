/*
 * Checks that a new AppEnvironment starts on the live name and endpoints, and that
 * selectEnvironment changes the name and the endpoint set together for STAGE and for DEV.
 */
package app.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AppEnvironmentTest {
    @Test
    fun startsLiveAndSwitchingKeepsNameAndEndpointsTogether() {
        val env = AppEnvironment()
        assertEquals("live", env.environmentName)
        assertEquals("https://cdn.gamehub.example/clients/app/bingo/en_gb.json", env.environment.bingoLocaleUrl)

        // assertSame, not assertEquals: for STAGE the call must return the one shared
        // StageConfig.INSTANCE object.
        assertSame(StageConfig.INSTANCE, env.selectEnvironment(Environment.STAGE))
        assertEquals("stage", env.environmentName)
        assertEquals("/api/v5/login", env.environment.loginPath)

        env.selectEnvironment(Environment.DEV)
        assertEquals("dev", env.environmentName)
        assertEquals("https://dev.mainsite.example", env.environment.siteUrl)
    }
}

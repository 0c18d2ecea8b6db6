/*
 * Holds the active server configuration and its name, defaulting to live; selectEnvironment
 * updates both fields together and returns the chosen config.
 */
package app.config

class AppEnvironment {
    var environmentName = "live"
    @JvmField
    var environment = selectEnvironment(
        Environment.valueOf("live".uppercase())
    )

    fun selectEnvironment(env: Environment): ServerConfig {
        when (env) {
            Environment.DEV -> {
                environmentName = "dev"
                environment = DevConfig.INSTANCE
            }

            Environment.STAGE -> {
                environmentName = "stage"
                environment = StageConfig.INSTANCE
            }

            Environment.LIVE -> {
                environmentName = "live"
                environment = LiveConfig.INSTANCE
            }
        }

        return environment
    }
}

package app.config

/** The backend environments AppEnvironment can select. */
enum class Environment { DEV, STAGE, LIVE }

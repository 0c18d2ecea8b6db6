package app.state

/** Whether a failed socket connection is reported to the player (dialog 9) or passes silently. */
enum class AlertState { ACTIVE, SILENT }

package app.inject

/** The player's answer to the SafePlay (time keeper) prompt, acknowledged to the server. */
enum class SafePlayPromptChoice { CONTINUE, SAFE_PLAY, CLOSE_GAME }

package app.inject

/** The player's answer to the play-history (reality check) prompt, acknowledged to the server. */
enum class HistoryPromptChoice { CONTINUE, CLOSE_GAME, TRANSACTION_HISTORY }

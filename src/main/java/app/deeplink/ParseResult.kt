package app.deeplink

/** What a deep-link parser gives: Success with its result and the input left over, or Failure. */
sealed class ParseResult

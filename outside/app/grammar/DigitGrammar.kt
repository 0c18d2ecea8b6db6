package app.grammar

// Matches a single digit (\d)
internal class DigitGrammar : Grammar()

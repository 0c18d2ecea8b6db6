package app.deeplink

/**
 * Consumes the scheme ("syvanex://", "https://") and the environment prefix [label] ("dev",
 * "stage"). The result is the label, or null for the empty label (the current environment), so a
 * link without a prefix never switches environment.
 */
class EnvironmentParser(private val label: String) : Parser {
    override fun parse(input: String): ParseResult {
        val rest = input.substringAfter("://", input)
        return when {
            label.isEmpty() -> Success(null, rest)
            rest.startsWith(label) -> Success(label, rest.removePrefix(label))
            else -> Failure(input, "Environment $label not found")
        }
    }
}

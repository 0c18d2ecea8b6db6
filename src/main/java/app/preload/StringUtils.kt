package app.preload

/** Small text helpers. */
object StringUtils {
    /** The site address [base] and the API [path] as one URL, with one slash between them. */
    fun joinPath(base: String, path: String): String = base.trimEnd('/') + "/" + path.trimStart('/')
}

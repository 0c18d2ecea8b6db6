/*
 * Splits the java.version property on '-' or '_'. For example, "1.8.0_292" gives version 1.8.0
 * with revision 292, while "17.0.2" keeps the whole string with revision -1.
 */
package app.javaversion

object JavaVersionReader: () -> JavaVersion {
    override fun invoke(): JavaVersion {
        val default = JavaVersion.FALLBACK
        val rawVersion: String = System.getProperty("java.version")
        // A revision that is not numeric throws inside runCatching, which yields FALLBACK.
        return runCatching {
            val parts = rawVersion.split('-', '_')
            if (parts.size == 2) {
                val (version, revision) = parts
                JavaVersion(
                    major = version,
                    revision = revision.toInt()
                )
            } else {
                // Versions without a single separator carry no revision.
                JavaVersion(rawVersion, -1)
            }
        }.getOrDefault(default)
    }
}

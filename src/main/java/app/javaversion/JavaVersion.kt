/*
 * Pairs a Java version string with a revision, plus a fallback.
 */
package app.javaversion

class JavaVersion(val major: String, val revision: Int)
{
    companion object{
        @JvmField
        val FALLBACK = JavaVersion("1.6.0", 0)
    }

}

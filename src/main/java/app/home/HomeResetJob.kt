/*
 * Suspends while the given host resets its home content.
 */
package app.home

suspend fun HomeResetJob(host: HomeContentHost) = host.resetContent()

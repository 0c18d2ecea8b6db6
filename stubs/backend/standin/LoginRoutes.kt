package standin

import io.ktor.server.routing.Route

/** The stand-in's endpoints for the login screens (the shared site API is in Routes.kt). */
fun Route.loginRoutes() {
}

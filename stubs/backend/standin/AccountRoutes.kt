package standin

import io.ktor.server.routing.Route

/** The stand-in's endpoints for the account screens (the shared site API is in Routes.kt). */
fun Route.accountRoutes() {
}

package standin

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.post
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.util.UUID

private val state get() = StandIn.state

private suspend fun RoutingCall.json(body: JsonObject, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(body.toString(), ContentType.Application.Json, status)

/** The stand-in's endpoints for the login screens (the shared site API is in Routes.kt): login and session resume. */
fun Route.loginRoutes() {
    // A wrong name or password is refused with 400, an account the seed refuses with its state and 403 (or its refusalStatus).
    post("/api/v5/login") {
        val body = Json.parseToJsonElement(call.receiveText()).jsonObject
        val name = body["LoginCredential"]?.jsonPrimitive?.content.orEmpty()
        val user = state.login(name, body["Password"]?.jsonPrimitive?.content.orEmpty())
        when {
            user == null -> call.json(refusal("Syvanex.Authentication.SyvanexInvalidCredentialsException, Syvanex"), HttpStatusCode.BadRequest)
            user.refusal != null -> {
                // A player registered with GAMSTOP is refused with the status 455, which the body repeats.
                val status = refusalStatus(user)
                call.json(refusal("Syvanex.Accounts.${user.refusal}, Syvanex", status.value), status)
            }
            else -> call.json(loginResponse(state.open(user)))
        }
    }
    // The resumption id a login handed out (kept by the app with "remember me") resumes its session
    // on a later start, when the app has no user id or cross check yet to authorise with.
    post("/api/v4/canresumesession") {
        val resumeId = Json.parseToJsonElement(call.receiveText()).jsonObject["SessionResumptionAuthId"]?.jsonPrimitive?.content
        val session = state.sessions.lastOrNull { it.resumeId == resumeId }
        if (session == null) {
            call.json(refusal("Syvanex.Authentication.SyvanexSessionExpiredException, Syvanex"), HttpStatusCode.Unauthorized)
        } else {
            session.singleUseAuthId = UUID.randomUUID().toString()
            call.json(loginResponse(session))
        }
    }
}

private fun refusal(type: String, statusCode: Int? = null) = buildJsonObject {
    putJsonObject("exception") { put("type", type) }
    if (statusCode != null) put("statusCode", statusCode)
}

/** 403, or the seed's "refusalStatus" for the player (455 for GAMSTOP). */
private fun refusalStatus(user: User): HttpStatusCode {
    val seeded = state.seed["users"]!!.jsonArray.map { it.jsonObject }
        .first { it["username"]!!.jsonPrimitive.content.equals(user.username, ignoreCase = true) }["refusalStatus"]?.jsonPrimitive?.int
    return if (seeded == null) HttpStatusCode.Forbidden else HttpStatusCode(seeded, "Refused")
}

private fun loginResponse(session: Session) = buildJsonObject {
    val user = session.user
    put("userId", user.userId)
    put("crossCheck", session.crossCheck)
    put("username", user.username)
    put("site", user.site)
    put("totalBalanceAsPence", user.balancePence)
    put("userType", user.userType)
    put("numberOfDeposits", user.numberOfDeposits)
    put("singleUseAuthId", session.singleUseAuthId)
    put("sessionResumptionAuthId", session.resumeId)
    put("userMustAcceptTermsAndConditions", user.mustAcceptTerms)
}

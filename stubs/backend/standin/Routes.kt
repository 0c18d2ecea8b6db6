package standin

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.RoutingCall
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.readRemaining
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.close
import kotlinx.io.readByteArray
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

private val state get() = StandIn.state

private suspend fun RoutingCall.json(body: Any, status: HttpStatusCode = HttpStatusCode.OK) =
    respondText(body.toString(), ContentType.Application.Json, status)

private fun RoutingCall.session() = state.session(request.headers["Authorization"])

/** The site API: location check, toggles, the games feed, panels, blog, balance, uploads and acks. */
fun Route.siteRoutes() {
    get("/api/canplayapp") {
        if (state.locationAllowed) call.respondText("true") else call.respondText("", status = HttpStatusCode.Forbidden)
    }
    get("/api/v3/featuretoggle") {
        call.json(buildJsonObject { put("featureToggles", state.array("featureToggles")) })
    }
    get("/api/game-discovery/v1/game-launcher/default") {
        call.json(buildJsonObject {
            put("launchers", state.array("launchers"))
            put("categories", state.array("categories"))
        })
    }
    get("/cp") {
        val id = call.request.queryParameters["singleuseauthid"]
        if (state.sessions.none { it.singleUseAuthId == id }) call.respondText("", status = HttpStatusCode.Unauthorized)
        else call.json(buildJsonObject { put("panels", state.array("panels")) })
    }
    get("/api/v5/blogposts") {
        val userId = call.session()?.user?.userId
        call.json(JsonArray(state.array("blogPosts").map { it.jsonObject }.map { post ->
            val id = post["postId"]!!.jsonPrimitive.int
            JsonObject(post - "likes" + ("reactions" to buildJsonObject {
                putJsonObject("totals") { put("like", state.likeTotal(id)) }
                putJsonObject("user") {
                    put("reaction", if (userId != null && state.likes[id]?.contains(userId) == true) JsonPrimitive("like") else JsonNull)
                }
            }))
        }))
    }
    post("/api/reactions/blogposts/{id}") {
        val session = call.session() ?: return@post call.respondText("", status = HttpStatusCode.Unauthorized)
        val id = call.parameters["id"]!!.toInt()
        state.likes.getOrPut(id) { mutableSetOf() }.add(session.user.userId)
        call.json(buildJsonObject { put("reactionType", "like") }, HttpStatusCode.Created)
    }
    delete("/api/reactions/blogposts/{id}") {
        val session = call.session() ?: return@delete call.respondText("", status = HttpStatusCode.Unauthorized)
        state.likes[call.parameters["id"]!!.toInt()]?.remove(session.user.userId)
        call.respondText("", status = HttpStatusCode.NoContent)
    }
    get("/api/reactions/blogposts/{id}/totals") {
        call.json(buildJsonObject { putJsonObject("totals") { put("like", state.likeTotal(call.parameters["id"]!!.toInt())) } })
    }
    get("/api/userbalance") {
        val session = call.session() ?: return@get call.respondText("", status = HttpStatusCode.Unauthorized)
        call.respondText("%d.%02d".format(session.user.balancePence / 100, session.user.balancePence % 100))
    }
    get("/api/playercount") {
        call.json(buildJsonObject {
            put("jackpots", state.array("jackpots"))
            put("players", state.seed["playersOnline"]!!)
        })
    }
    get("/api/bigbingo/prize") {
        call.json(buildJsonObject { putJsonObject("data") { put("prize", state.seed["bigBingoPrize"]!!) } })
    }
    get("/api/content/v4/recentwinners") {
        call.json(buildJsonObject { put("winners", state.array("winners")) })
    }
    post("/api/identitydocument") {
        val session = call.session() ?: return@post call.respondText("", status = HttpStatusCode.Unauthorized)
        var fileName = ""
        var size = 0
        call.receiveMultipart().forEachPart { part ->
            when (part) {
                is PartData.FileItem -> {
                    fileName = part.originalFileName.orEmpty()
                    size = part.provider().readRemaining().readByteArray().size
                }
                else -> Unit
            }
            part.dispose()
        }
        val docType = call.request.queryParameters["docType"].orEmpty()
        // The site takes only the document types it knows.
        if (state.array("documentTypes").none { it.jsonPrimitive.content == docType }) return@post call.json(buildJsonObject { put("success", false) }, HttpStatusCode.BadRequest)
        state.uploads.add("${session.user.userId} $docType $fileName $size")
        call.json(buildJsonObject { put("success", true) })
    }
    post("/api/realitycheck/ack") { state.acks.add("realitycheck " + call.receiveText()); call.respondText("") }
    post("/api/timekeeper/ack") { state.acks.add("timekeeper " + call.receiveText()); call.respondText("") }
    get("/api/homepopups/get") {
        // A player's popup is shown once: the next call has none.
        val session = call.session() ?: return@get call.respondText("", status = HttpStatusCode.Unauthorized)
        call.json(state.popups.remove(session.user.userId) ?: JsonObject(emptyMap()))
    }
    get("/api/oidc/loginurl") { call.respondText("https://www.mainsite.example/oidc/authorize?client=app") }
}

/** The CDN: language texts, error codes, the page CSS script and images. */
fun Route.contentRoutes() {
    get("/clients/app/bingo/en_gb.json") { call.json(state.seed["language"]!!) }
    get("/clients/app/error-codes.json") { call.json(state.seed["errorCodes"]!!) }
    get("/clients/app/css_remover.css") { call.respondText("document.documentElement.classList.add('in-app');") }
    get("/clients/app/{path...}") {
        // Any path under /clients/app/ that the routes above don't match is answered with a
        // generated 64-by-64 solid PNG, whatever its name or extension and whether or not such a
        // file exists, so a request here never gets a 404. A real content server returns the
        // stored file, or a not-found status for a missing one.
        val name = call.parameters.getAll("path").orEmpty().joinToString("/")
        call.respondBytes(image(name), ContentType.Image.PNG)
    }
}

/** Logging, push registration and feedback: what arrives is kept. */
fun Route.logRoutes() {
    post("/api/feedback") { state.feedback.add(call.receiveText()); call.respondText("") }
    post("/logging/v4/log") { state.logs.add(call.receiveText()); call.respondText("") }
    post("/api/pushnotifications/register") { state.pushTokens.add(call.receiveText()); call.respondText("true") }
}

/** The session socket: checks the access token, pings, and keeps what the app answers. */
fun Route.socketRoutes() {
    webSocket("/info") {
        val token = call.request.queryParameters["access_token"].orEmpty().replace(' ', '+')
        val session = state.session("Basic $token")
        if (session == null) {
            close(io.ktor.websocket.CloseReason(io.ktor.websocket.CloseReason.Codes.VIOLATED_POLICY, "bad token"))
            return@webSocket
        }
        StandIn.sockets.add(this)
        try {
            send(Frame.Text("{\"messageType\":\"PING\"}"))
            for (frame in incoming) {
                if (frame is Frame.Text) state.acks.add("socket " + frame.readText())
            }
        } finally {
            StandIn.sockets.remove(this)
        }
    }
}



/** A solid square whose colour follows the image's name, so that different images look different. */
private fun image(name: String): ByteArray {
    val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    val colour = 0x404040 or (name.hashCode() and 0xBFBFBF)
    for (x in 0 until 64) for (y in 0 until 64) picture.setRGB(x, y, colour)
    return ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
}

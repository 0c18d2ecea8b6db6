package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/** A player of the seed: a refusal names the account state the login answers with instead of a session. */
class User(
    val username: String, val password: String, val userId: Int, var balancePence: Int,
    val site: Int, val userType: Int, val numberOfDeposits: Int, val mustAcceptTerms: Boolean, val refusal: String?,
)

/** A logged-in session: what the app sends back as Basic credentials, single-use id and resume id. */
class Session(val user: User, val crossCheck: Int, var singleUseAuthId: String, val resumeId: String)

/** What the stand-in knows: the seed's players, games and content, and what the app did since. */
class State(val seed: JsonObject) {
    val users = seed["users"]!!.jsonArray.map { it.jsonObject }.associate { u ->
        val name = u["username"]!!.jsonPrimitive.content
        name.lowercase() to User(
            name, u["password"]!!.jsonPrimitive.content, u["userId"]!!.jsonPrimitive.int,
            u["balancePence"]?.jsonPrimitive?.int ?: 0, u["site"]?.jsonPrimitive?.int ?: 1,
            u["userType"]?.jsonPrimitive?.int ?: 1, u["numberOfDeposits"]?.jsonPrimitive?.int ?: 0,
            u["mustAcceptTerms"]?.jsonPrimitive?.boolean ?: false, u["refusal"]?.jsonPrimitive?.content,
        )
    }
    var locationAllowed = seed["locationAllowed"]?.jsonPrimitive?.boolean ?: true
    val sessions = CopyOnWriteArrayList<Session>()

    /** Post id to the ids of the players who like it, on top of the seed's count. */
    val likes = HashMap<Int, MutableSet<Int>>()
    val uploads = CopyOnWriteArrayList<String>()
    val logs = CopyOnWriteArrayList<String>()
    val acks = CopyOnWriteArrayList<String>()
    val pushTokens = CopyOnWriteArrayList<String>()
    val feedback = CopyOnWriteArrayList<String>()

    /** Paths the server answers with 503 for now, as during an outage. */
    val outages = java.util.concurrent.CopyOnWriteArraySet<String>()

    /** Player id to the home popup waiting for that player. */
    val popups = HashMap(seed["users"]!!.jsonArray.map { it.jsonObject }.filter { it["popup"] != null }
        .associate { it["userId"]!!.jsonPrimitive.int to it["popup"]!!.jsonObject })

    fun login(username: String, password: String): User? =
        users[username.lowercase()]?.takeIf { it.password == password }

    fun open(user: User): Session =
        Session(user, Random.nextInt(10_000, 99_999), UUID.randomUUID().toString(), UUID.randomUUID().toString())
            .also { sessions.add(it) }

    /** The session whose Basic credentials ("userId:crossCheck", base64) the request carries. */
    fun session(authorization: String?): Session? {
        val encoded = authorization?.removePrefix("Basic ")?.trim() ?: return null
        val (id, check) = runCatching { String(java.util.Base64.getDecoder().decode(encoded)).split(":") }
            .getOrNull()?.takeIf { it.size == 2 } ?: return null
        return sessions.lastOrNull { it.user.userId.toString() == id && it.crossCheck.toString() == check }
    }

    fun post(id: Int): JsonObject? =
        seed["blogPosts"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it["postId"]?.jsonPrimitive?.intOrNull == id }

    fun likeTotal(id: Int): Int =
        (post(id)?.get("likes")?.jsonPrimitive?.int ?: 0) + (likes[id]?.size ?: 0)

    fun array(key: String): JsonArray = seed[key]?.jsonArray ?: JsonArray(emptyList())

    /** Every call the app made, as "METHOD host/path -> status" (the lines the stand-in prints). */
    val calls = CopyOnWriteArrayList<String>()

    // Sessions the seed's players opened on an earlier run: a remembered resumption id resumes them.
    init {
        seed["sessions"]?.jsonArray?.map { it.jsonObject }?.forEach { s ->
            val user = users.getValue(s["username"]!!.jsonPrimitive.content.lowercase())
            sessions.add(Session(user, Random.nextInt(10_000, 99_999), UUID.randomUUID().toString(), s["resumeId"]!!.jsonPrimitive.content))
        }
    }

    companion object {
        fun load(file: File) = State(Json.parseToJsonElement(file.readText()).jsonObject)
    }
}

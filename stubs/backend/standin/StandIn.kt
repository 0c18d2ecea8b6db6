// Backend stand-in: a small working replacement, on this machine, for the game's servers the app
// talks to (site API, CDN, game launcher, logging, session socket). It keeps real state in memory,
// loaded from seed.json. Tests and the start map the app's hosts here with jdk.net.hosts.file
// (stubs/backend/hosts) and trust its self-signed certificate.
package standin

import io.ktor.network.tls.certificates.buildKeyStore
import io.ktor.server.application.Application
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.engine.sslConnector
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.application.install
import io.ktor.websocket.Frame
import io.ktor.server.response.respondText
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object StandIn {
    private var server: EmbeddedServer<*, *>? = null
    lateinit var state: State
        private set
    val sockets = java.util.concurrent.CopyOnWriteArrayList<io.ktor.websocket.WebSocketSession>()

    /** Every host the app's configs name; all of them are this machine (see the hosts file). */
    val hosts: List<String> = File(baseDir(), "stubs/backend/hosts").readLines()
        .filter { it.startsWith("127.0.0.1") }
        .flatMap { it.split(" ").drop(1) }
        .filter { it.isNotBlank() }

    /** Starts the stand-in once per JVM (ports 80 and 443) and makes this JVM trust its certificate. */
    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        state = State.load(File(baseDir(), "stubs/backend/seed.json"))
        val password = "standin"
        val keys = buildKeyStore {
            certificate("standin") {
                this.password = password
                domains = hosts
            }
        }
        trust(keys.getCertificate("standin"))
        server = embeddedServer(Netty, configure = {
            connector { port = 80 }
            sslConnector(keys, "standin", { password.toCharArray() }, { password.toCharArray() }) { port = 443 }
        }) { module() }.start(wait = false)
    }

    /** Forgets everything the app did since the seed was loaded. */
    @JvmStatic
    fun reset() {
        state = State.load(File(baseDir(), "stubs/backend/seed.json"))
    }

    // What tests read and steer; plain types only, since tests reach this class from Robolectric's class loader.
    @JvmStatic fun uploads(): List<String> = state.uploads.toList()
    @JvmStatic fun logs(): List<String> = state.logs.toList()
    @JvmStatic fun acks(): List<String> = state.acks.toList()
    @JvmStatic fun feedback(): List<String> = state.feedback.toList()
    @JvmStatic fun likeTotal(postId: Int): Int = state.likeTotal(postId)
    @JvmStatic fun allowLocation(allowed: Boolean) { state.locationAllowed = allowed }
    @JvmStatic fun openSockets(): Int = sockets.size
    @JvmStatic fun singleUseAuthId(userId: Int): String? = state.sessions.lastOrNull { it.user.userId == userId }?.singleUseAuthId
    @JvmStatic fun calls(): List<String> = state.calls.toList()
    @JvmStatic fun outage(path: String, down: Boolean) { if (down) state.outages.add(path) else state.outages.remove(path) }

    /** Sends [text] to every connected session socket, as the server's alerts do. */
    @JvmStatic fun send(text: String) = runBlocking { sockets.forEach { it.send(Frame.Text(text)) } }

    private fun Application.module() {
        install(WebSockets)
        // Each call is printed, so a run shows what the app asked for and what it got.
        intercept(io.ktor.server.application.ApplicationCallPipeline.Monitoring) {
            if (context.request.local.uri.substringBefore('?') in state.outages) {
                context.respondText("", status = io.ktor.http.HttpStatusCode.ServiceUnavailable)
                finish()
                return@intercept
            }
            proceed()
            println("stand-in: ${context.request.local.method.value} ${context.request.local.serverHost}${context.request.local.uri} -> ${context.response.status()?.value}")
            state.calls.add("${context.request.local.method.value} ${context.request.local.serverHost}${context.request.local.uri} -> ${context.response.status()?.value}")
        }
        routing {
            siteRoutes()
            contentRoutes()
            logRoutes()
            socketRoutes()
            loginRoutes()
            homeRoutes()
            gamesRoutes()
            gameRoutes()
            accountRoutes()
        }
    }

    private fun trust(certificate: java.security.cert.Certificate) {
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        trustStore.load(null, null)
        trustStore.setCertificateEntry("standin", certificate)
        val file = File(baseDir(), "target/standin-trust.p12")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { trustStore.store(it, "standin".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType())
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(trustStore)
        val context = SSLContext.getInstance("TLS")
        context.init(null, factory.trustManagers, null)
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    }

    private fun baseDir(): File = File(System.getProperty("basedir") ?: System.getProperty("user.dir"))
}

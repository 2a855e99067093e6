// Stand-in for the Lavalink node (protocol v3), the Spotify Web API and the bot's front end, on one port.
// Tracks come from catalogue.tsv (uri, title, author, length in ms); playlists from playlists.tsv (id, name, artist).
package stubs

import io.ktor.application.*
import io.ktor.http.*
import io.ktor.http.cio.websocket.*
import io.ktor.request.path
import io.ktor.response.respondText
import io.ktor.routing.*
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.websocket.*
import kotlinx.coroutines.*
import kotlinx.serialization.json.*
import java.io.File
import java.util.concurrent.ConcurrentHashMap

val catalogue = File("stubs/catalogue.tsv").readLines().map { it.split("\t") }
val playlists = File("stubs/playlists.tsv").readLines().map { it.split("\t") }
val received = mutableListOf<String>()
var frontend: DefaultWebSocketServerSession? = null

fun log(text: String) = received.add(text).also { println("lavalink got $text") }

fun json(builder: JsonObjectBuilder.() -> Unit) = buildJsonObject(builder).toString()

fun serve(port: Int) = embeddedServer(CIO, port) {
    install(WebSockets)
    intercept(ApplicationCallPipeline.Features) {
        val path = call.request.path()
        val key = if (path.startsWith("/v1/")) "Bearer local" else if (path == "/" || path == "/loadtracks") "youshallnotpass" else null
        if (key != null && call.request.headers["Authorization"] != key) {
            call.respondText("", status = HttpStatusCode.Unauthorized)
            finish()
        }
    }
    routing {
        webSocket("/") {
            val runtime = Runtime.getRuntime()
            val total = runtime.totalMemory()
            // Stats go out once per connection, while a Lavalink node repeats them periodically.
            send(json {
                put("op", "stats")
                putJsonObject("memory") {
                    put("reservable", runtime.maxMemory()); put("used", total - runtime.freeMemory())
                    put("free", runtime.freeMemory()); put("allocated", total)
                }
            })
            val playing = ConcurrentHashMap<String, Pair<String, Job>>()
            suspend fun event(type: String, guild: String, track: String, reason: String? = null) = send(json {
                put("op", "event"); put("type", type); put("guildId", guild); put("track", track); put("reason", reason)
            })
            suspend fun end(guild: String, reason: String) = playing.remove(guild)?.let {
                it.second.cancel()
                event("TrackEndEvent", guild, it.first, reason)
            }
            for (frame in incoming) {
                val text = (frame as? Frame.Text)?.readText() ?: continue
                log(text)
                val message = Json.parseToJsonElement(text).jsonObject
                val guild = message["guildId"]!!.jsonPrimitive.content
                when (message["op"]?.jsonPrimitive?.content) {
                    "play" -> {
                        val uri = message["track"]!!.jsonPrimitive.content
                        // Every play ends the current track with REPLACED whatever noReplace says,
                        // unlike Lavalink, which keeps a playing track when noReplace is true.
                        end(guild, "REPLACED")
                        event("TrackStartEvent", guild, uri)
                        val length = catalogue.find { it[0] == uri }?.get(3)?.toLong() ?: 0
                        playing[guild] = uri to launch { delay(length); end(guild, "FINISHED") }
                    }
                    "stop" -> end(guild, "STOPPED")
                    "seek" -> send(json {
                        put("op", "playerUpdate"); put("guildId", guild)
                        putJsonObject("state") { put("time", System.currentTimeMillis()); put("position", message["position"]!!) }
                    })
                    "destroy" -> playing.remove(guild)?.second?.cancel()
                }
            }
        }
        get("/loadtracks") {
            val identifier = call.parameters["identifier"]!!
            log("loadtracks $identifier")
            val search = identifier.startsWith("ytsearch:")
            val words = identifier.removePrefix("ytsearch:").lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
            val found = catalogue.filter {
                if (search) words.all { word -> "${it[1]} ${it[2]}".lowercase().contains(word) } else it[0] == identifier
            }
            call.respondText(json {
                put("loadType", if (found.isEmpty()) "NO_MATCHES" else if (search) "SEARCH_RESULT" else "TRACK_LOADED")
                putJsonArray("tracks") {
                    found.forEach {
                        addJsonObject {
                            // The track string is the plain uri, not the encoded track that
                            // Lavalink returns.
                            put("track", it[0])
                            putJsonObject("info") { put("uri", it[0]); put("title", it[1]); put("author", it[2]); put("length", it[3].toLong()) }
                        }
                    }
                }
            })
        }
        get("/v1/playlists/{id}/tracks") {
            val items = playlists.filter { it[0] == call.parameters["id"] }
            val status = if (items.isEmpty()) HttpStatusCode.NotFound else HttpStatusCode.OK
            call.respondText(json {
                putJsonArray("items") {
                    items.forEach { addJsonObject { putJsonObject("track") { put("name", it[1]); putJsonArray("artists") { addJsonObject { put("name", it[2]) } } } } }
                }
                // Playlists always come as one page, while the Spotify API pages long playlists
                // through next.
                put("next", null as String?)
            }, status = status)
        }
        webSocket("/frontend") {
            frontend = this
            println("back end connected")
            for (frame in incoming) continue
        }
    }
}.start()

fun main() {
    serve(System.getenv("STUBS_PORT")?.toInt() ?: 2333)
    while (true) {
        val line = readLine() ?: break
        runBlocking { frontend?.send(line) ?: println("no back end connected") }
    }
}

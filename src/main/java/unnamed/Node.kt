/*
 * Keeps one connection to an audio node. init opens the node's websocket in the client's scope,
 * keeps the session while it is connected and feeds each text frame to receive, which stores
 * memory stats and player states and routes track-end events to players. When the socket closes or
 * fails, the node clears its session and removes itself from the client's nodes. send encodes any
 * message with the shared parser, and limit_fetch performs HTTP track loads while counting them in
 * loads.
 */
package unnamed

import dorvodor.*
import io.ktor.client.features.websocket.DefaultClientWebSocketSession
import io.ktor.client.features.websocket.webSocket
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.cio.websocket.*
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.*
import trackloader.FetchResult

class Node(val client: Client, val identifier: String, val host: String, val port: Int, val password: String, val user: Long) {
    var memory: Memory? = null
    var loads = 0
    var session: DefaultClientWebSocketSession? = null

    init {
        client.scope.launch {
            try {
                client.ktor_client.webSocket({
                    url("ws://$host:$port/")
                    header("Authorization", password)
                    header("User-Id", user)
                }) {
                    session = this
                    println("node $identifier connected")
                    for (frame in incoming) if (frame is Frame.Text) receive(frame.readText())
                    println("node $identifier closed: ${closeReason.await()}")
                }
            } catch (t: Throwable) {
                println("node $identifier failed: $t")
            }
            session = null
            // The two-argument remove deletes the entry only while it is still this instance, so a
            // newer node added under the same identifier stays.
            client.nodes.remove(identifier, this@Node)
        }
    }

    suspend inline fun <reified T> send(message: T) {
        val text = client.cache.parser.encodeToString(message)
        session?.send(text)?.also { println("sent $text to node $identifier") } ?: println("node $identifier is not connected")
    }

    suspend fun receive(text: String) {
        val json = client.cache.parser.parseToJsonElement(text).jsonObject
        when (json["op"]?.jsonPrimitive?.content) {
            "stats" -> memory = client.cache.parser.decodeFromJsonElement(Memory.serializer(), json["memory"]!!)
            "playerUpdate" -> client.cache.parseValue<PlayerUpdate>(text)?.let { client.players[it.guildId]?.state = it.state }
            "event" -> when (json["type"]?.jsonPrimitive?.content) {
                "TrackStartEvent" -> println("node $identifier started ${client.cache.parseValue<TrackStartEvent>(text)?.track}")
                "TrackEndEvent" -> client.cache.parseValue<TrackEndEvent>(text)?.let { client.players[it.guildId]?.end(it) }
            }
        }
    }

    // One load of the node; a search keeps its first track; null on a failed load or no track.
    suspend fun limit_fetch(identifier: String): FetchResult? {
        // loads counts fetches in flight for best_node_fetch; the finally block lowers it on every
        // exit, early returns included.
        loads++
        try {
            val response = client.ktor_client.get<HttpResponse> {
                url("http://$host:$port/loadtracks")
                parameter("identifier", identifier)
                header("Authorization", password)
            }
            if (response.status.value != 200) return null.also { println("failed to load $identifier") }
            val result = client.cache.parseValue<FetchResult>(response.readText()) ?: return null
            // A search result keeps only one track, so a query that matches three tracks queues
            // only the first, while other load types keep every track.
            if (result.loadType == "SEARCH_RESULT") result.tracks = result.tracks.take(1)
            return result.takeIf { it.tracks.isNotEmpty() }
        } catch (t: Throwable) {
            return null.also { println("failed to load $identifier: $t") }
        } finally {
            loads--
        }
    }
}

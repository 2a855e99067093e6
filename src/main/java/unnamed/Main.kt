/*
 * Connects to the front-end socket and passes its text frames to one Client one at a time, so a
 * slow load holds back later commands.
 */
package unnamed

import io.ktor.client.features.websocket.webSocket
import io.ktor.http.cio.websocket.Frame
import kotlinx.coroutines.runBlocking

fun main() = runBlocking {
    val env = System.getenv()
    val client = Client(env["SPOTIFY_TOKEN"] ?: "", env["SPOTIFY_API"] ?: "https://api.spotify.com/v1", this)
    client.ktor_client.webSocket(env["FRONT_END"] ?: "ws://localhost:8080/") {
        println("connected to the front end")
        for (frame in incoming) if (frame is Frame.Text) client.handleTextFrame(frame)
    }
}

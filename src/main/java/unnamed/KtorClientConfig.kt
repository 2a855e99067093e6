/*
 * Adds WebSocket support to a Ktor HTTP client built on the CIO engine.
 */
package unnamed

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.features.websocket.WebSockets

fun HttpClientConfig<CIOEngineConfig>.installWebSockets() {
  install(WebSockets)
}

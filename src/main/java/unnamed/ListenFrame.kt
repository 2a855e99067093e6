/*
 * Hands a WebSocket frame to the client's handle as text; any non-text frame makes the cast throw
 * ClassCastException.
 */
package unnamed

import io.ktor.http.cio.websocket.Frame

suspend fun Client.handleTextFrame(frame: Frame) {
  handle(frame as Frame.Text)
}

package unnamed

import io.ktor.http.cio.websocket.Frame

suspend fun Client.handleTextFrame(x: Frame) {
  // Throws ClassCastException for non-text frames, so callers must pass only text frames.
  val frame = x as Frame.Text
  handle(frame)
}

/*
 * Per-guild queue bound to one node. next pops the head and sends play, or sends stop when the
 * queue is empty. end advances only on FINISHED or LOAD_FAILED, so a REPLACED or STOPPED ending
 * never skips a track.
 */
package unnamed

import dorvodor.State
import dorvodor.TrackEndEvent
import jalsanix.Play
import jalsanix.Stop
import trackloader.Track

class Player(val guild: Long, val node: Node) {
    val queue = mutableListOf<Track>()
    var current: Track? = null
    var session_id: String? = null
    var state: State? = null

    suspend fun next() {
        current = queue.removeFirstOrNull()
        current?.let { node.send(Play("$guild", it.track, noReplace = false, op = "play")) }
            ?: node.send(Stop("stop", "$guild"))
        show()
    }

    suspend fun end(event: TrackEndEvent) {
        if (event.reason == "FINISHED" || event.reason == "LOAD_FAILED") next()
    }

    fun show() = println("guild $guild plays ${current?.info?.title}, queue ${queue.map { it.info.title }}")
}

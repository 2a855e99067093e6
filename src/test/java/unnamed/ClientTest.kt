/*
 * Tests Client end to end against the stub server: each test sends front-end frames through handle
 * and then checks players, nodes, the cache and the messages the stub logged in received. send
 * waits 300 ms after each frame so that stats, events and player updates arrive before the
 * assertions run.
 */
package unnamed

import dorvodor.TrackEndEvent
import io.ktor.http.cio.websocket.Frame
import kotlinx.coroutines.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import stubs.received
import java.net.ServerSocket

class ClientTest {
    /**
     * A free port is found by opening and then closing a socket, and the stub server is started on
     * that port.
     */
    val port = ServerSocket(0).use { it.localPort }.also { stubs.serve(it) }

    fun run(block: suspend Client.() -> Unit) = runBlocking {
        received.clear()
        Client("local", "http://localhost:$port/v1", this).block()
        // Node connections run in this scope; cancelling them lets runBlocking return instead of
        // waiting on open sockets.
        coroutineContext.cancelChildren()
    }

    suspend fun Client.send(vararg frames: String) = frames.forEach { handle(Frame.Text(it)); delay(300) }

    suspend fun Client.node(id: String = "n", password: String = "youshallnotpass") =
        send("""{"op":"addNode","identifier":"$id","host":"localhost","port":$port,"password":"$password","user":1}""")

    suspend fun Client.play(vararg queries: String) = queries.forEach { send("""{"op":"play","guild":1,"query":"$it"}""") }

    fun Client.titles() = players[1]!!.run { listOf(current?.info?.title) + queue.map { it.info.title } }

    @Test
    fun `a frame that does not decode changes nothing`() = run {
        node()
        // Non-JSON text, an unknown op, a play without a query and a skip with no player must each
        // be dropped without creating a player.
        send("not json", """{"op":"nope"}""", """{"op":"play","guild":1}""", """{"op":"skip","guild":1}""")
        assertTrue(players.isEmpty())
    }

    @Test
    fun `nodes connect, pass voice updates and are removed`() = run {
        // The stub rejects the wrong password during the handshake, so that node removes itself
        // and only n is left.
        node("bad", "wrong")
        node()
        assertEquals(setOf("n"), nodes.keys)
        assertNotNull(nodes["n"]!!.memory)
        send("""{"op":"voiceStateUpdate","guild_id":1,"session_id":"s"}""",
            """{"op":"voiceServerUpdate","guild_id":"1","token":"t","endpoint":"e"}""")
        assertEquals("""{"op":"voiceUpdate","guildId":"1","sessionId":"s","event":{"token":"t","guild_id":"1","endpoint":"e"}}""", received.last())
        send("""{"op":"removeNode","identifier":"n"}""")
        assertEquals(1, players.size)
        send("""{"op":"removeNode","identifier":"n","force":true}""")
        assertTrue(nodes.isEmpty() && players.isEmpty())
    }

    @Test
    fun `play loads searches, uris and playlists, caches them and advances`() = run {
        node()
        play("ytsearch:morning", "https://youtu.be/d4", "https://open.spotify.com/playlist/road", "ytsearch:zzz", "ytsearch:morning")
        assertEquals(listOf("Morning Light", "Ocean Song", "Night Drive", "Ocean Song", "Morning Light"), titles())
        // The second morning query comes from the cache; setting its timestamp to 0 expires it,
        // which forces a second loadtracks.
        assertEquals(1, received.count { it == "loadtracks ytsearch:morning" })
        cache.tracks["ytsearch:morning"] = cache.tracks["ytsearch:morning"]!!.copy(timestamp = 0)
        play("ytsearch:morning")
        assertEquals(2, received.count { it == "loadtracks ytsearch:morning" })
        // REPLACED must not advance the queue; the track only ends when the stub's FINISHED timer
        // fires within the two-second wait.
        players[1]!!.end(TrackEndEvent("", "REPLACED", 1))
        assertEquals("Morning Light", titles()[0])
        delay(2000)
        assertEquals("Ocean Song", titles()[0])
    }

    @Test
    fun `queue and player commands`() = run {
        node()
        play("https://youtu.be/a1", "https://youtu.be/b2", "https://youtu.be/c3", "https://youtu.be/d4")
        // Trace: a1 is current with b2, c3, d4 queued; skip makes b2 current; index 5 is out of
        // range and ignored; index 0 drops c3, which leaves d4.
        send("""{"op":"skip","guild":1}""", """{"op":"remove","guild":1,"index":5}""", """{"op":"remove","guild":1,"index":0}""")
        assertEquals(listOf("Morning Rain", "Ocean Song"), titles())
        play("https://youtu.be/a1", "https://youtu.be/c3")
        // The queue is d4, a1, c3; skiTo with time 1 drops d4, and next makes a1 current with c3
        // left; the seek position comes back in a stub playerUpdate.
        send("""{"op":"skiTo","guild":1,"time":1}""", """{"op":"seek","guild":1,"time":900}""")
        assertEquals(listOf("Morning Light", "Night Drive"), titles())
        assertEquals(900, players[1]!!.state!!.position)
        send("""{"op":"revind","guild":1}""", """{"op":"shuffle","guild":1}""", """{"op":"clear","guild":1}""")
        assertEquals(0, players[1]!!.state!!.position)
        assertEquals(listOf("Morning Light"), titles())
        send("""{"op":"pause","guild":1,"pause":true}""", """{"op":"volume","guild":1,"volume":50}""", """{"op":"skip","guild":1}""")
        assertEquals(listOf("""{"op":"pause","guildId":"1","pause":true}""", """{"op":"volume","guildId":"1","volume":50}""",
            """{"op":"stop","guildId":"1"}"""), received.takeLast(3))
        send("""{"op":"destroyPlayer","guild":1}""")
        assertEquals("""{"op":"destroy","guildId":"1"}""", received.last())
        assertTrue(players.isEmpty())
    }
}

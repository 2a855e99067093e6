/*
 * Takes command frames from the front end and turns each one into queue changes on a guild's
 * Player or into messages to that player's Node. handle reads the op key, decodes the frame with
 * the shared Cache parser and dispatches it. Players are created only on voiceStateUpdate or play,
 * and each is bound for life to the node that has the least used memory at that moment. load
 * resolves a query through the one-hour cache, then Spotify, then a node search, and caches every
 * non-null result.
 */
package unnamed

import commands.*
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.http.cio.websocket.*
import jalsanix.Destroy
import jalsanix.VoiceUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.*
import trackloader.Cache
import trackloader.CacheData
import trackloader.spotify.Spotify

class Client(spotify_token: String, spotify_api: String, val scope: CoroutineScope) {
    /**
     * With expectSuccess = false, non-2xx responses return normally, so limit_fetch checks the
     * status itself instead of catching an exception.
     */
    val ktor_client = HttpClient(CIO) {
        installWebSockets()
        expectSuccess = false
    }
    val cache = Cache()
    val spotify = Spotify(spotify_token, this, spotify_api)
    val nodes = mutableMapOf<String, Node>()
    val players = mutableMapOf<Long, Player>()

    // The node with the fewest loads in flight.
    val best_node_fetch get() = nodes.values.minByOrNull { it.loads }

    // The node using the least memory in its last stats, for a new player.
    val best_node_play get() = nodes.values.minByOrNull { it.memory?.used ?: Long.MAX_VALUE }

    suspend fun handle(frame: Frame.Text) {
        val data = frame.readText()
        runCatching {
            // Any failure, from a non-JSON frame to a command that throws, is caught and logged
            // below, so one bad frame never ends the front-end loop; a return inside a branch
            // leaves handle itself, because runCatching and let are inline.
            when (val op = cache.parser.parseToJsonElement(data).jsonObject["op"]?.jsonPrimitive?.content) {
                "addNode" -> cache.parseAddNode(data)?.run {
                    nodes[identifier] = Node(this@Client, identifier, host, port, password, user)
                }
                "removeNode" -> cache.parseRemoveNode(data)?.let { removeNode(it) }
                "voiceStateUpdate" -> cache.parseVoiceStateUpdate(data)?.let {
                    // This creates the player on first sight, so the voice state update is what
                    // picks the guild's node, and the session id must arrive before
                    // voiceServerUpdate or that update is dropped.
                    create_player(it.guild_id)?.session_id = it.session_id
                    println("guild ${it.guild_id} has session ${it.session_id}")
                }
                "voiceServerUpdate" -> cache.parseVoiceServerUpdate(data)?.let { event ->
                    val player = player(event.guild_id.toLong()) ?: return
                    val session = player.session_id ?: return println("no session for guild ${event.guild_id}")
                    player.node.send(VoiceUpdate("voiceUpdate", event.guild_id, session, event))
                }
                "play" -> cache.parseValue<Play>(data)?.let { play(it) }
                "skip" -> cache.parseSkip(data)?.let { player(it.guild)?.next() }
                "skiTo" -> cache.parseValue<SkiTo>(data)?.let { command ->
                    player(command.guild)?.run { repeat(command.time) { queue.removeFirstOrNull() }; next() }
                }
                "seek" -> cache.parseValue<Seek>(data)?.let {
                    player(it.guild)?.node?.send(jalsanix.Seek("seek", "${it.guild}", it.time))
                }
                "revind" -> cache.parseValue<Revind>(data)?.let {
                    player(it.guild)?.node?.send(jalsanix.Seek("seek", "${it.guild}", 0))
                }
                "shuffle" -> cache.parseShuffle(data)?.let { player(it.guild)?.run { queue.shuffle(); show() } }
                "remove" -> cache.parseRemove(data)?.let { command ->
                    player(command.guild)?.run { if (command.index in queue.indices) queue.removeAt(command.index); show() }
                }
                "clear" -> cache.parseClear(data)?.let { player(it.guild)?.run { queue.clear(); show() } }
                "pause" -> cache.parseValue<Pause>(data)?.let {
                    player(it.guild)?.node?.send(jalsanix.Pause("pause", "${it.guild}", it.pause))
                }
                "volume" -> cache.parseValue<Volume>(data)?.let {
                    player(it.guild)?.node?.send(jalsanix.Volume("volume", "${it.guild}", it.volume))
                }
                "destroyPlayer" -> cache.parseDestroyPlayer(data)?.let {
                    player(it.guild)?.node?.send(Destroy("destroy", "${it.guild}"))
                    players.remove(it.guild)
                }
                else -> println("unknown op $op: $data")
            }
        }.onFailure { println("failed to handle: $data\nerror: $it") }
    }

    fun player(guild: Long): Player? {
        // Logs and returns null for a guild with no player, and callers then skip the command.
        return players[guild] ?: null.also { println("no player for guild $guild") }
    }

    fun create_player(guild: Long): Player? {
        // getOrPut is inline, so the return leaves create_player without storing anything when no
        // node exists; an existing player keeps its original node.
        return players.getOrPut(guild) { Player(guild, best_node_play ?: return null.also { println("no node for guild $guild") }) }
    }

    suspend fun removeNode(command: RemoveNode) {
        val node = nodes[command.identifier] ?: return println("no node ${command.identifier}")
        val used = players.values.filter { it.node == node }
        // Without force, a node that still serves players is kept; with force, its players are
        // dropped and no destroy is sent to the node.
        if (used.isNotEmpty() && !command.force) return println("node ${command.identifier} keeps ${used.size} players")
        used.forEach { players.remove(it.guild) }
        nodes.remove(command.identifier)
        node.session?.close()
        println("removed node ${command.identifier} and ${used.size} players")
    }

    suspend fun play(command: Play) {
        val player = create_player(command.guild) ?: return
        val data = load(command.query) ?: return println("nothing found for ${command.query}")
        player.queue.addAll(data.tracks)
        // A new player, or one whose queue ran out, starts the first added track; otherwise the
        // added tracks just wait in the queue.
        if (player.current == null) player.next() else player.show()
    }

    // A cached entry younger than one hour, else a Spotify playlist, else a node's search.
    suspend fun load(query: String): CacheData? {
        val now = System.currentTimeMillis()
        // An entry with timestamp t is used while now < t + 3_600_000, which is one hour; after
        // that it is loaded again and overwritten.
        cache.tracks[query]?.takeIf { now - it.timestamp < 3_600_000 }?.let { return it }
        val data = spotify.playlist(query)
            ?: best_node_fetch?.limit_fetch(query)?.let { CacheData(it.tracks, now) } ?: return null
        cache.tracks[query] = data
        return data
    }
}

/*
 * Loads a Spotify playlist through the Web API and turns each track into a YouTube search on a
 * node to build cached track data. raw_get_playlist sends one authenticated GET and decodes the
 * JSON with the client's cache parser. get_playlist turns the items into "name {artist}" query
 * strings. playlist checks the URL, takes its last path segment as the ID, and keeps the first
 * search hit per track, stamping CacheData with the current time. Only one page, of up to 100
 * items, is requested.
 */
package trackloader.spotify

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.decodeFromString
import trackloader.CacheData
import unnamed.Client

class Spotify(val token: String, val client: Client, val api: String = "https://api.spotify.com/v1") {

    suspend fun raw_get_playlist(
        playlist_id: String,
        market: String = "ES",
        fields: String = "items(track(name, artists.name)), next",
        limit: Int = 100, offset: Int = 0
    ): Playlist? {
        val response = client.ktor_client.request<HttpStatement>(
            {
                url("$api/playlists/${playlist_id}/tracks")
                method = HttpMethod.Get
                parameter("market", market)
                parameter("fields", fields)
                parameter("limit", limit)
                parameter("offset", offset)
                header("Authorization", "Bearer $token")
            })
        val res = response.execute()
        // Any status other than 200 yields null rather than an exception, so callers must handle a
        // missing playlist.
        if (res.status.value != 200) {
            println("failed to load $playlist_id")
            return null
        }
        val data = res.readText()
        // Parse failures are logged and reported as null
        val parsed = coroutineScope {
            kotlin.runCatching {
                client.cache.parser.decodeFromString<Playlist>(data)
            }.getOrElse {
                println("failed to parse: $data\nerror: $it")
                null
            }
        }
        println("parsed track respnse $parsed")
        return parsed
    }

    suspend fun get_playlist(playlist_id: String): List<String>? {
        val tracks = mutableListOf<String>()

        val parsed = this.raw_get_playlist(playlist_id) ?: return null
        for (item in parsed.items) {
            // Example: a track "Song" by artists A and B becomes "Song {A}"; only the first artist
            // is kept.
            tracks.add("${item.track.name} {${item.track.artists[0].name}}")
        }
        if (parsed.next == null) return tracks
        return tracks
    }

    suspend fun playlist(url: String): CacheData? {
        if (url.startsWith("https://open.spotify.com/playlist/")) {
            val id = url.split("/").lastOrNull() ?: return null
            println("invoked get_playlist")
            val list = get_playlist(id) ?: return null
            val tracks = list.flatMap {
                // A track whose node lookup or search returns null adds an empty list, so it is
                // dropped instead of failing the whole playlist.
                val node_to_fetch = client.best_node_fetch ?: return@flatMap listOf()
                val r = node_to_fetch.limit_fetch("ytsearch:${it}") ?: return@flatMap listOf()
                listOf(r.tracks[0])
            }
            return CacheData(tracks, System.currentTimeMillis())
        }
        return null
    }

    suspend fun track(): CacheData? {
        return null
    }

    suspend fun album(): CacheData? {
        return null
    }
}

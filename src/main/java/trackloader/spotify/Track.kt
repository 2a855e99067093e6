/*
 * Spotify track name and artists, separate from trackloader.Track despite the same simple name.
 */
package trackloader.spotify

import kotlinx.serialization.Serializable

@Serializable
data class Track(val name: String, val artists: List<Artist>)

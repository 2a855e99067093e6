/*
 * One artist of a Spotify track, decoded by its name only.
 */
package trackloader.spotify

import kotlinx.serialization.Serializable

@Serializable
data class Artist(val name: String)

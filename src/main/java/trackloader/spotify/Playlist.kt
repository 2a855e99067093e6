/*
 * Serializable holder pairing a list of Item values with a nullable next string.
 */
package trackloader.spotify

import kotlinx.serialization.Serializable

@Serializable
data class Playlist(
    val items: List<Item>,
    val next: String?,
)

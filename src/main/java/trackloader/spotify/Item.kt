/*
 * One entry of a Spotify playlist's items list, wrapping that entry's track.
 */
package trackloader.spotify

import kotlinx.serialization.Serializable

@Serializable
data class Item(val track: Track)

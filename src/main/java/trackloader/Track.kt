/*
 * Loaded track: the string a node is told to play, plus its details.
 */
package trackloader

import kotlinx.serialization.Serializable

@Serializable
data class Track(val track: String, val info: TrackInfo)

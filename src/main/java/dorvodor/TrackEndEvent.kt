/*
 * Serializable value carrying a track string, its end reason and a numeric guild ID.
 */
package dorvodor

import kotlinx.serialization.Serializable

@Serializable
data class TrackEndEvent(val track: String, val reason: String, val guildId: Long)

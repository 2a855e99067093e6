/*
 * Serializable payload carrying only a track string; as a plain class, it has no generated
 * equality or copy.
 */
package dorvodor

import kotlinx.serialization.Serializable

@Serializable
class TrackStartEvent(val track: String)

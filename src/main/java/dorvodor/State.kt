/*
 * Reported playback state; position falls back to 0 when the JSON omits it.
 */
package dorvodor

import kotlinx.serialization.Serializable

@Serializable
data class State(val time: Long, val position: Long = 0)

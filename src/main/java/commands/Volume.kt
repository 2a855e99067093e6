/*
 * Serializable payload; Client forwards its guild and volume to that player's node.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Volume(val guild: Long, val volume: Int)

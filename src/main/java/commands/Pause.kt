/*
 * Serializable payload; Client forwards its guild and pause flag to that player's node.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Pause(val guild: Long, val pause: Boolean)

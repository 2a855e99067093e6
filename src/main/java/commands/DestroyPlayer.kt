/*
 * Serializable payload that holds only a guild id, decoded with kotlinx.serialization.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class DestroyPlayer(val guild: Long)

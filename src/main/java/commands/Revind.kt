/*
 * Serializable payload carrying only a Long guild value, with no other fields.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Revind(
    val guild: Long,
)

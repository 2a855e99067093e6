/*
 * Data class pairing a Long guild with an Int time, serializable through kotlinx.serialization.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class SkiTo(
    val guild: Long,
    val time:  Int,
)

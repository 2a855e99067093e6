/*
 * Serializable payload pairing a Long guild value with a required Long time value.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Seek(
    val guild: Long,
    val time: Long,
)

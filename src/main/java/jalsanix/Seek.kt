/*
 * Serializable seek request holding an op string, a guild id and a Long position.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Seek (
    val op: String,
    val guildId : String,
    val position: Long,
)

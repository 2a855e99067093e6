/*
 * Serializable payload pairing an op string with a guild id.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Stop(
    val op: String,
    val guildId: String
)

/*
 * Defines a serializable record pairing an operation string, guild identifier and integer volume.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Volume (
    val op: String,
    val guildId: String,
    val volume: Int
)

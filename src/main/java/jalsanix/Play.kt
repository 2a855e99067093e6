/*
 * Serializable play request holding a guild id, a track, an op string and a noReplace flag.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Play (
    val guildId : String,
    val track : String,
    val noReplace: Boolean,
    val op: String,
)

/*
 * Serializable payload carrying an op string, a guild id and a boolean pause flag.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Pause(val op: String, val guildId: String, val pause: Boolean)

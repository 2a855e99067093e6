/*
 * Serializable payload pairing an op string with a guild id, encoded through
 * kotlinx.serialization.
 */
package jalsanix

import kotlinx.serialization.Serializable

@Serializable
data class Destroy(val op: String, val guildId: String)

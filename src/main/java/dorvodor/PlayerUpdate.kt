/*
 * Serializable pairing of a guild's Long id with a State, handled by kotlinx.serialization.
 */
package dorvodor

import kotlinx.serialization.Serializable

@Serializable
data class PlayerUpdate(
    val guildId: Long,
    val state: State
)

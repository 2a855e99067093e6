/*
 * Serializable payload combining an op string, guild and session ids, and a VoiceServerUpdate
 * event.
 */
package jalsanix

import commands.VoiceServerUpdate
import kotlinx.serialization.Serializable

@Serializable
data class VoiceUpdate(
    val op: String,
    val guildId: String,
    val sessionId: String,
    val event: VoiceServerUpdate
)

/*
 * Voice state payload; guild_id is a number here but a string in VoiceServerUpdate.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class VoiceStateUpdate(val guild_id: Long, val session_id: String)

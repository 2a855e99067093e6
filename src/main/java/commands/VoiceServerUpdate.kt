/*
 * Serializable voice server payload whose snake_case property names are also its JSON keys.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class VoiceServerUpdate(val token: String, val guild_id: String, val endpoint: String)

/*
 * Data class holding one Long guild value, made encodable and decodable through
 * kotlinx.serialization.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Shuffle(
    val guild: Long,
)

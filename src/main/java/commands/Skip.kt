/*
 * Data class carrying just a Long guild value, with a serializer generated by
 * kotlinx.serialization.
 */
package commands

import kotlinx.serialization.Serializable

@Serializable
data class Skip(
    val guild: Long,
)

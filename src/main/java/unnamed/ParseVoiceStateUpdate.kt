/*
 * Decodes a VoiceStateUpdate from text with the Cache's parser; failures print to stdout and map
 * to null.
 */
package unnamed

import commands.VoiceStateUpdate
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseVoiceStateUpdate(data: String): VoiceStateUpdate? {
    return try {
        parser.decodeFromString<VoiceStateUpdate>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}

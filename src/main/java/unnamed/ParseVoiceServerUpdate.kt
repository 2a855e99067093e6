/*
 * Decodes a VoiceServerUpdate from text via the Cache's parser; the caught Throwable covers Errors
 * as well as exceptions.
 */
package unnamed

import commands.VoiceServerUpdate
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseVoiceServerUpdate(data: String): VoiceServerUpdate? {
    return try {
        parser.decodeFromString<VoiceServerUpdate>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}

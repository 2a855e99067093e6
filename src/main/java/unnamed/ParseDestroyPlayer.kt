/*
 * Decodes a DestroyPlayer from text with the Cache's parser; every caught failure is printed, then
 * null is returned.
 */
package unnamed

import commands.DestroyPlayer
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseDestroyPlayer(data: String): DestroyPlayer? {
    return try {
        parser.decodeFromString<DestroyPlayer>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}

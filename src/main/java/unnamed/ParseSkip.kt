/*
 * Decodes a Skip command from text with the Cache's parser, returning null on any thrown failure.
 */
package unnamed

import commands.Skip
import kotlinx.serialization.decodeFromString
import trackloader.Cache

fun Cache.parseSkip(data: String): Skip? {
    return try {
        parser.decodeFromString<Skip>(data)
    } catch (t: Throwable) {
        println("failed to parse: $data\n" +
                "error: $t")
        null
    }
}

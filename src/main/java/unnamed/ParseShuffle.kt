package unnamed

import commands.Shuffle
import kotlinx.serialization.serializer
import trackloader.Cache
import kotlin.reflect.typeOf

// Returns null and prints the error when the data can't be decoded.
fun Cache.parseShuffle(data: String): Shuffle? {
  return try {
    // The cast is unchecked at runtime; any decode error is caught below.
    parser.decodeFromString(
      parser.serializersModule.serializer(typeOf<Shuffle>()),
      data
    ) as Shuffle
  } catch (t: Throwable) {
    // Catches Throwable, so every decoding failure yields null instead of propagating.
    println("failed to parse: $data\nerror: $t")
    null
  }
}

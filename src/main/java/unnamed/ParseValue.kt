package unnamed

import kotlinx.serialization.serializer
import trackloader.Cache

// Returns null and prints the error when the data can't be decoded.
inline fun <reified T> Cache.parseValue(data: String): T? {
  return try {
    // Reified T lets the serializer be resolved through the parser's module.
    parser.decodeFromString(parser.serializersModule.serializer<T>(), data)
  } catch (t: Throwable) {
    println("failed to parse: $data\nerror: $t")
    null
  }
}

// Stand-in for expo-modules-core's module definition DSL (not served on Maven): ModuleDefinition {
// Name(..); AsyncFunction(..) { args -> ..}; OnDestroy {..} }, and the definition the host calls by
// function name with the JavaScript arguments. Functions run on the caller's thread.
package expo.modules.kotlin.modules

import expo.modules.kotlin.exception.CodedException
import kotlin.reflect.typeOf

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()

class ModuleDefinitionBuilder {
  private var name = ""
  private val functions = linkedMapOf<String, (List<Any?>) -> Any?>()
  private var onDestroy: () -> Unit = {}

  fun Name(name: String) {
    this.name = name
  }

  fun OnDestroy(body: () -> Unit) {
    onDestroy = body
  }

  fun AsyncFunction(name: String, body: () -> Any?) = register(name, 0) { body() }

  inline fun <reified P0> AsyncFunction(name: String, noinline body: (P0) -> Any?) =
    register(name, 1) { body(arg(it, 0)) }

  inline fun <reified P0, reified P1> AsyncFunction(name: String, noinline body: (P0, P1) -> Any?) =
    register(name, 2) { body(arg(it, 0), arg(it, 1)) }

  inline fun <reified P0, reified P1, reified P2> AsyncFunction(
    name: String,
    noinline body: (P0, P1, P2) -> Any?,
  ) = register(name, 3) { body(arg(it, 0), arg(it, 1), arg(it, 2)) }

  inline fun <reified P0, reified P1, reified P2, reified P3> AsyncFunction(
    name: String,
    noinline body: (P0, P1, P2, P3) -> Any?,
  ) = register(name, 4) { body(arg(it, 0), arg(it, 1), arg(it, 2), arg(it, 3)) }

  fun register(name: String, argCount: Int, body: (List<Any?>) -> Any?) {
    // The count must match exactly, even for nullable trailing parameters, which Expo lets a
    // caller leave out.
    functions[name] = { args ->
      if (args.size != argCount) {
        throw CodedException("ERR_ARGUMENTS", "$name takes $argCount arguments, got ${args.size}", null)
      }
      body(args)
    }
  }

  // No conversion is done: the value must already be a P, so a Double passed for an Int parameter
  // fails here, where Expo's type converters would turn it into an Int.
  inline fun <reified P> arg(args: List<Any?>, index: Int): P {
    val value = args[index]
    if (value !is P) {
      throw CodedException("ERR_ARGUMENT_CAST", "Argument $index cannot be cast to ${typeOf<P>()}", null)
    }
    return value
  }

  fun build() = ModuleDefinitionData(name, functions, onDestroy)
}

class ModuleDefinitionData(
  val name: String,
  private val functions: Map<String, (List<Any?>) -> Any?>,
  private val onDestroy: () -> Unit,
) {
  // What a JavaScript call gets: the function's value (null for Unit), or a CodedException.
  fun call(functionName: String, vararg args: Any?): Any? {
    val function = functions[functionName]
      ?: throw CodedException("ERR_FUNCTION_NOT_FOUND", "$name has no function $functionName", null)
    val result = try {
      function(args.toList())
    } catch (error: CodedException) {
      throw error
    } catch (error: Throwable) {
      throw CodedException("ERR_UNEXPECTED", error.message, error)
    }
    return result.takeUnless { it == Unit }
  }

  fun destroy() = onDestroy()
}

/*
 * Generic holder that carries one typed value into a TokenValidator call.
 */
package ai.mitenex.core.auth

class ValidationParams<T>(
    val data: T
)

/*
 * The outcome of a use case: Left carries the failure, Right the result.
 */
package ai.mitenex.core.domain

sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}

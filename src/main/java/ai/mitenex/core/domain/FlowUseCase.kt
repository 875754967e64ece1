/*
 * Base for use cases that stream results: a subclass builds a flow, and invoking it runs that flow
 * upstream on the given dispatcher and wraps each emitted value in Either.Right and an Exception
 * that ends the flow in Either.Left.
 */
package ai.mitenex.core.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

abstract class FlowUseCase<in Params, out ResultType>(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    protected abstract fun executeOnBackground(params: Params): Flow<ResultType>

    open operator fun invoke(params: Params): Flow<Either<Exception, ResultType>> =
        executeOnBackground(params)
            .flowOn(coroutineDispatcher)
            .map { Either.Right(it) }
            .catch<Either<Exception, ResultType>> { e ->
                if (e is Exception) emit(Either.Left(e)) else throw e
            }
}

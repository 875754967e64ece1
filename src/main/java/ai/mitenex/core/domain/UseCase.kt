/*
 * Base for one-shot suspend use cases: invoking it runs execute on the dispatcher, IO by default,
 * and returns the outcome as an Either instead of throwing.
 */
package ai.mitenex.core.domain

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class UseCase<in Params : Any, out ResultType>(
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    protected abstract suspend fun execute(params: Params): ResultType
    open suspend operator fun invoke(params: Params): Either<Exception, ResultType> {
        return try {
            Either.Right(withContext(coroutineDispatcher) { this@UseCase.execute(params) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other Exception from execute lands here; Throwables that are not Exceptions
            // still propagate.
            Either.Left(e)
        }
    }
}

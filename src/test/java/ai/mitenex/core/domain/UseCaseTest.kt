/*
 * Checks that UseCase and FlowUseCase report outcomes through Either instead of throwing. A plain
 * use case returns Right with its result or Left with the thrown exception. A flow use case wraps
 * each emitted value in Right and, when the flow throws after emitting, ends with a Left holding
 * that exception.
 */
package ai.mitenex.core.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UseCaseTest {
    /**
     * 4 gives Right(2). For 3, require fails, and the IllegalArgumentException with message "odd"
     * comes back as Left.
     */
    private val half = object : UseCase<Int, Int>() {
        override suspend fun execute(params: Int): Int {
            require(params % 2 == 0) { "odd" }
            return params / 2
        }
    }

    private val repeated = object : FlowUseCase<String, String>() {
        override fun executeOnBackground(params: String): Flow<String> = flow {
            emit(params)
            emit(params + params)
            // Runs after both emits. For "", the list holds Right(""), Right("") and then the Left
            // with "empty".
            check(params.isNotEmpty()) { "empty" }
        }
    }

    @Test
    fun `a use case returns its result on the right and its failure on the left`() = runBlocking {
        assertEquals(Either.Right(2), half(4))
        val failure = half(3) as Either.Left
        assertEquals("odd", (failure.value as IllegalArgumentException).message)
    }

    @Test
    fun `a flow use case emits each value on the right and its failure on the left`() = runBlocking {
        assertEquals(listOf(Either.Right("a"), Either.Right("aa")), repeated("a").toList())
        val failed = repeated("").toList()
        assertEquals("empty", ((failed.last() as Either.Left).value as IllegalStateException).message)
    }
}

/*
 * Wraps an Executor in an ExecutorDispatcher, picking the Executor by one of four qualifier
 * annotations chosen through the integer variant fixed at construction. provide maps the variant
 * to a qualifier class. createDispatcher then pairs that qualifier with Executor's class in a
 * Qualified, passes it to the scope, casts what comes back and wraps it. The four shared companion
 * instances cover variants 0 to 3.
 */
package app.executor.primary

import components.DependencyFactory
import components.Qualified
import dispatchers.ExecutorDispatcher

import qualifiers.FirstExecutorQualifier
import qualifiers.FourthExecutorQualifier
import qualifiers.SecondExecutorQualifier
import qualifiers.ThirdExecutorQualifier

import java.util.concurrent.Executor

import com.onetrust.otpublishers.headless.UI.TVUI.datautils.d_2

class PrimaryExecutorFactory(
    private val variant: Int
) : DependencyFactory<Any> {

    companion object {
        private val VARIANT_0 = 0
        private val VARIANT_1 = 1
        private val VARIANT_2 = 2
        private val VARIANT_3 = 3

        @JvmField
        val FIRST = PrimaryExecutorFactory(VARIANT_0)

        @JvmField
        val SECOND = PrimaryExecutorFactory(VARIANT_1)

        @JvmField
        val THIRD = PrimaryExecutorFactory(VARIANT_2)

        @JvmField
        val FOURTH = PrimaryExecutorFactory(VARIANT_3)
    }


    /**
     * Any variant outside 0 to 3, such as 7, falls to the else branch and gets the same fourth
     * qualifier as variant 3.
     */
    override fun provide(scope: d_2): Any {
        return when (variant) {
            VARIANT_0 -> createDispatcher(scope, FirstExecutorQualifier::class.java)
            VARIANT_1 -> createDispatcher(scope, SecondExecutorQualifier::class.java)
            VARIANT_2 -> createDispatcher(scope, ThirdExecutorQualifier::class.java)
            VARIANT_3 -> createDispatcher(scope, FourthExecutorQualifier::class.java)
            else -> createDispatcher(scope, FourthExecutorQualifier::class.java)
        }
    }

    private fun createDispatcher(
        scope: d_2,
        qualifier: Class<out Annotation>
    ): ExecutorDispatcher {
        // The cast throws ClassCastException if the scope returns something that is not an
        // Executor.
        val executor = scope.f(
            Qualified(qualifier, Executor::class.java)
        ) as Executor
        return ExecutorDispatcher(executor)
    }



}

/*
 * Builds an ExecutorDispatcher for one of four qualified Executors, choosing which by the variant
 * number given at construction. provide turns the variant into a qualifier annotation class.
 * createDispatcher hands the scope a Qualified made of that qualifier and Executor's class, casts
 * the returned object to Executor and wraps it. The companion exposes one ready instance for each
 * variant from 0 to 3.
 */
package app.executor.secondary

import qualifiers.FirstExecutorQualifier
import qualifiers.FourthExecutorQualifier
import qualifiers.SecondExecutorQualifier
import qualifiers.ThirdExecutorQualifier

import components.DependencyFactory
import components.Qualified

import dispatchers.ExecutorDispatcher

import java.util.concurrent.Executor

import com.onetrust.otpublishers.headless.UI.TVUI.datautils.d_2

class SecondaryExecutorFactory(
    private val variant: Int
) : DependencyFactory<Any> {

    companion object {
        private val VARIANT_0 = 0
        private val VARIANT_1 = 1
        private val VARIANT_2 = 2
        private val VARIANT_3 = 3

        @JvmField
        val FIRST = SecondaryExecutorFactory(VARIANT_0)

        @JvmField
        val SECOND = SecondaryExecutorFactory(VARIANT_1)

        @JvmField
        val THIRD = SecondaryExecutorFactory(VARIANT_2)

        @JvmField
        val FOURTH = SecondaryExecutorFactory(VARIANT_3)
    }


    /**
     * A variant such as -1 or 4 matches no named case and is served like variant 3, with the
     * fourth qualifier.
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
        // If the scope's result is not an Executor, the cast throws ClassCastException and no
        // dispatcher is built.
        val executor = scope.f(
            Qualified(qualifier, Executor::class.java)
        ) as Executor
        return ExecutorDispatcher(executor)
    }



}

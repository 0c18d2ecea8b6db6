package similarity

import metric.SimilarityMetric

abstract class StringSimilarityBase : SimilarityMetric {
    val tokenProcessor = StringPreprocessor()

    /**
     * Final, so every score goes through computeScore with the shared tokenProcessor.
     */
    final override fun c(first: String, second: String): Int = computeScore(first, second, tokenProcessor)

    abstract fun computeScore(first: String, second: String, processor: StringPreprocessor): Int
}

/*
 * Builds an RGB-to-RGB color conversion. The 3x3 matrix is computed once when the object is
 * created. Each convert call linearizes the source components, multiplies by that matrix,
 * re-encodes with the destination's inverse transfer and packs the result with the unchanged
 * alpha. When the white points match, the matrix is simply destination.fromXyz times source.toXyz.
 * Otherwise each side is first adapted to the reference white, and render intent 3 adds a
 * per-channel white scaling.
 */
package color

import util.MatrixUtils

class ColorTransform(
    val source: RgbColorSpace,
    val destination: RgbColorSpace,
    renderIntent: Int
) : ColorConnector(
    destination,
    source,
    destination,
    null
) {
    val matrix = run {
        val sourceWhite = source.whitePoint
        val destWhite = destination.whitePoint
        if (MatrixUtils.sameWhitePoint(sourceWhite, destWhite)) {
            var result = source.toXyz
            result = MatrixUtils.multiply3x3(destination.fromXyz, result)
            result
        } else {
            val sourceXyz = sourceWhite.toXyz()
            val destXyz = destWhite.toXyz()

            val d50 = Illuminant.referenceWhite
            val d50Xyz = Illuminant.referenceWhiteXyz

            var sourceToXyz = source.toXyz
            var destFromXyz = destination.fromXyz

            // Adaptation is applied only to a side whose white differs from the reference. The
            // reference array is copied, so the shared one is not handed to the helper.
            if (!MatrixUtils.sameWhitePoint(sourceWhite, d50)) {
                val d50Adapted = d50Xyz.copyOf(3)
                val transform = ChromaticAdaptation.standard.matrix
                val chromaticAdaptation =
                    MatrixUtils.chromaticAdaptation(transform, sourceXyz, d50Adapted)
                sourceToXyz = MatrixUtils.multiply3x3(chromaticAdaptation, sourceToXyz)
            }

            if (!MatrixUtils.sameWhitePoint(destWhite, d50)) {
                val d50Adapted = d50Xyz.copyOf(3)
                val transform = ChromaticAdaptation.standard.matrix
                val chromaticAdaptation =
                    MatrixUtils.chromaticAdaptation(transform, destXyz, d50Adapted)
                // The destination side adapts its toXyz matrix and then inverts it, because the
                // final product needs a from-XYZ matrix.
                destFromXyz = MatrixUtils.inverse3x3(
                    MatrixUtils.multiply3x3(chromaticAdaptation, destination.toXyz)
                )
            }

            val intent = renderIntent
            // For intent 3, each XYZ channel is scaled by source white over destination white, on
            // top of the adapted source matrix. For example, a source X of 0.96 and a destination
            // X of 0.95 scale X by about 1.0105.
            if (intent == 3) {
                val adaptation = floatArrayOf(
                    sourceXyz[0] / destXyz[0],
                    sourceXyz[1] / destXyz[1],
                    sourceXyz[2] / destXyz[2]
                )
                val adaptedToXyz =
                    MatrixUtils.multiplyDiagonal(adaptation, sourceToXyz)
                sourceToXyz = adaptedToXyz
            }

            // Combined source-to-destination matrix
            MatrixUtils.multiply3x3(destFromXyz, sourceToXyz)
        }
    }

    override fun convert(r: Float, g: Float, b: Float, a: Float): Long {
        val sourceTransfer = source.transfer
        // Alpha skips the transfer curves and the matrix and is passed straight to the packer.
        val ir = sourceTransfer.evaluate(r.toDouble()).toFloat()
        val ig = sourceTransfer.evaluate(g.toDouble()).toFloat()
        val ib = sourceTransfer.evaluate(b.toDouble()).toFloat()

        val m = matrix
        val dr = MatrixUtils.multiplyRow0(ir, ig, ib, m)
        val dg = MatrixUtils.multiplyRow1(ir, ig, ib, m)
        val db = MatrixUtils.multiplyRow2(ir, ig, ib, m)

        val destInverseTransfer = destination.inverseTransfer
        val idr = destInverseTransfer.evaluate(dr.toDouble()).toFloat()
        val idg = destInverseTransfer.evaluate(dg.toDouble()).toFloat()
        val idb = destInverseTransfer.evaluate(db.toDouble()).toFloat()

        return androidx.compose.ui.graphics.a_2.b(
            idr,
            idg,
            idb,
            a,
            destination
        )
    }
}

/*
 * Pairs a phase count with a two-dimensional table of double weights.
 */
package expo.modules.mediacomposer

internal data class LowPassSincKernel(
    val phaseCount: Int,
    val weights: Array<DoubleArray>
)

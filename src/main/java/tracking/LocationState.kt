package tracking

import android.location.Location

/**
 * A Kalman filter over latitude, longitude and altitude, each with its velocity: the state is
 * [lat, vLat, lon, vLon, alt, vAlt]. For every fix LocationResultListener sets the transition
 * (positionFilter), the process noise (velocityFilter) and the measurement (measurementFilter),
 * then estimate() predicts, corrects with the measurement and returns the smoothed position.
 */
class LocationState(var previousLocation: Location) {

    /** A matrix whose values are replaced as a whole. */
    class Filter(rows: Int, cols: Int) {
        var values: Array<DoubleArray> = Array(rows) { DoubleArray(cols) }
            private set

        fun setValues(values: Array<DoubleArray>) {
            this.values = Array(values.size) { values[it].copyOf() }
        }
    }

    /** Milliseconds of the last fix used. */
    var lastTime: Long = previousLocation.time

    val positionFilter = Filter(SIZE, SIZE)
    val velocityFilter = Filter(SIZE, SIZE)
    val measurementFilter = Filter(SIZE, 1)

    private var state = Array(SIZE) { DoubleArray(1) }
    private var covariance = identity(1.0)
    private val measurementNoise = identity(MEASUREMENT_NOISE)

    init {
        initialize(previousLocation)
    }

    /** Starts again from this fix, at rest and with unit uncertainty. */
    fun initialize(location: Location) {
        previousLocation = location
        lastTime = location.time
        state = arrayOf(
            doubleArrayOf(location.latitude), doubleArrayOf(0.0),
            doubleArrayOf(location.longitude), doubleArrayOf(0.0),
            doubleArrayOf(location.altitude), doubleArrayOf(0.0),
        )
        covariance = identity(1.0)
        positionFilter.setValues(identity(1.0))
        velocityFilter.setValues(identity(0.0))
        measurementFilter.setValues(state)
    }

    fun estimate(): Location {
        val transition = positionFilter.values
        // Predict
        val predicted = multiply(transition, state)
        val predictedCovariance = add(multiply(multiply(transition, covariance), transpose(transition)), velocityFilter.values)
        // Correct; every state value is measured directly
        val innovation = subtract(measurementFilter.values, predicted)
        val gain = multiply(predictedCovariance, invert(add(predictedCovariance, measurementNoise)))
        state = add(predicted, multiply(gain, innovation))
        covariance = multiply(subtract(identity(1.0), gain), predictedCovariance)

        return Location(previousLocation).apply {
            latitude = state[0][0]
            longitude = state[2][0]
            altitude = state[4][0]
        }
    }

    private companion object {
        const val SIZE = 6
        const val MEASUREMENT_NOISE = 0.0625

        fun identity(scale: Double) = Array(SIZE) { r -> DoubleArray(SIZE) { c -> if (r == c) scale else 0.0 } }

        fun multiply(a: Array<DoubleArray>, b: Array<DoubleArray>) = Array(a.size) { r ->
            DoubleArray(b[0].size) { c -> a[r].indices.sumOf { k -> a[r][k] * b[k][c] } }
        }

        fun add(a: Array<DoubleArray>, b: Array<DoubleArray>) = Array(a.size) { r -> DoubleArray(a[r].size) { c -> a[r][c] + b[r][c] } }

        fun subtract(a: Array<DoubleArray>, b: Array<DoubleArray>) = Array(a.size) { r -> DoubleArray(a[r].size) { c -> a[r][c] - b[r][c] } }

        fun transpose(a: Array<DoubleArray>) = Array(a[0].size) { r -> DoubleArray(a.size) { c -> a[c][r] } }

        /** Gauss-Jordan elimination with partial pivoting; a singular matrix throws. */
        fun invert(m: Array<DoubleArray>): Array<DoubleArray> {
            val n = m.size
            val a = Array(n) { m[it].copyOf() }
            val inv = Array(n) { r -> DoubleArray(n) { c -> if (r == c) 1.0 else 0.0 } }
            for (col in 0 until n) {
                val pivot = (col until n).maxByOrNull { Math.abs(a[it][col]) }!!
                if (a[pivot][col] == 0.0) throw ArithmeticException("Singular matrix")
                a[col] = a[pivot].also { a[pivot] = a[col] }
                inv[col] = inv[pivot].also { inv[pivot] = inv[col] }
                val p = a[col][col]
                for (c in 0 until n) { a[col][c] /= p; inv[col][c] /= p }
                for (r in 0 until n) {
                    if (r == col) continue
                    val f = a[r][col]
                    if (f == 0.0) continue
                    for (c in 0 until n) { a[r][c] -= f * a[col][c]; inv[r][c] -= f * inv[col][c] }
                }
            }
            return inv
        }
    }
}

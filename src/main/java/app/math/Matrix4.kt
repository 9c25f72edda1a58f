/*
 * Treats a 16-float array as a 4x4 matrix stored row by row, with points as row vectors, so (x, y)
 * maps to x times row 0 plus y times row 1 plus row 3. The static helpers read or mutate a
 * caller-supplied array in place, and every helper that takes an array leaves it alone when it
 * holds fewer than 16 values, with projectPoint then returning the point unchanged. The class
 * itself only wraps an array for equality, hashing and printing.
 */
package app.math

import geometry.Rect2

/**
 * Helper struct for performing 4x4 matrix math.
 */
class Matrix4(val values: FloatArray) {

    override fun equals(other: Any?): Boolean {
        // Compares the backing arrays by identity, not by content
        return other is Matrix4 && this.values == other.values
    }

    /**
     * The hash reflects the array's current contents, so it changes whenever a helper mutates the
     * wrapped array.
     */
    override fun hashCode(): Int {
        return values.contentHashCode()
    }

    override fun toString(): String {
        val v = values
        return """
            |${v[0]} ${v[1]} ${v[2]} ${v[3]}|
            |${v[4]} ${v[5]} ${v[6]} ${v[7]}|
            |${v[8]} ${v[9]} ${v[10]} ${v[11]}|
            |${v[12]} ${v[13]} ${v[14]} ${v[15]}|
        """.trimIndent()
    }

    companion object {
        @JvmStatic
        fun identity(): FloatArray {
            return floatArrayOf(
                1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f
            )
        }

        @JvmStatic
        fun setIdentity(m: FloatArray) {
            if (m.size < 16) return
            m[0] = 1f; m[1] = 0f; m[2] = 0f; m[3] = 0f
            m[4] = 0f; m[5] = 1f; m[6] = 0f; m[7] = 0f
            m[8] = 0f; m[9] = 0f; m[10] = 1f; m[11] = 0f
            m[12] = 0f; m[13] = 0f; m[14] = 0f; m[15] = 1f
        }

        @JvmStatic
        fun multiply(m: FloatArray, o: FloatArray) {
            // Replaces m with m times o, entry (i, j) being row i of m dotted with column j of o.
            // All sixteen results go into locals before any write, so no row of m is read after
            // being partly overwritten, which also keeps the result right when m and o are the
            // same array.
            if (m.size < 16 || o.size < 16) return
            // Unrolled 4x4 multiplication; the product replaces m
            val m00 = m[0]*o[0] + m[1]*o[4] + m[2]*o[8] + m[3]*o[12]
            val m01 = m[0]*o[1] + m[1]*o[5] + m[2]*o[9] + m[3]*o[13]
            val m02 = m[0]*o[2] + m[1]*o[6] + m[2]*o[10] + m[3]*o[14]
            val m03 = m[0]*o[3] + m[1]*o[7] + m[2]*o[11] + m[3]*o[15]
            
            val m10 = m[4]*o[0] + m[5]*o[4] + m[6]*o[8] + m[7]*o[12]
            val m11 = m[4]*o[1] + m[5]*o[5] + m[6]*o[9] + m[7]*o[13]
            val m12 = m[4]*o[2] + m[5]*o[6] + m[6]*o[10] + m[7]*o[14]
            val m13 = m[4]*o[3] + m[5]*o[7] + m[6]*o[11] + m[7]*o[15]
            
            val m20 = m[8]*o[0] + m[9]*o[4] + m[10]*o[8] + m[11]*o[12]
            val m21 = m[8]*o[1] + m[9]*o[5] + m[10]*o[9] + m[11]*o[13]
            val m22 = m[8]*o[2] + m[9]*o[6] + m[10]*o[10] + m[11]*o[14]
            val m23 = m[8]*o[3] + m[9]*o[7] + m[10]*o[11] + m[11]*o[15]
            
            val m30 = m[12]*o[0] + m[13]*o[4] + m[14]*o[8] + m[15]*o[12]
            val m31 = m[12]*o[1] + m[13]*o[5] + m[14]*o[9] + m[15]*o[13]
            val m32 = m[12]*o[2] + m[13]*o[6] + m[14]*o[10] + m[15]*o[14]
            val m33 = m[12]*o[3] + m[13]*o[7] + m[14]*o[11] + m[15]*o[15]
            
            m[0] = m00; m[1] = m01; m[2] = m02; m[3] = m03
            m[4] = m10; m[5] = m11; m[6] = m12; m[7] = m13
            m[8] = m20; m[9] = m21; m[10] = m22; m[11] = m23
            m[12] = m30; m[13] = m31; m[14] = m32; m[15] = m33
        }

        @JvmStatic
        fun translate(m: FloatArray, x: Float, y: Float) {
            if (m.size < 16) return
            // Shifts points by (x, y) before the rest of m applies, by adding x times row 0 and y
            // times row 1 into row 3. Example: on identity, translate(m, 2f, 3f) gives m[12] = 2
            // and m[13] = 3, so projectPoint maps (1, 1) to (3, 4).
            m[12] += m[0]*x + m[4]*y + m[8]*0f
            m[13] += m[1]*x + m[5]*y + m[9]*0f
            m[14] += m[2]*x + m[6]*y + m[10]*0f
            m[15] += m[3]*x + m[7]*y + m[11]*0f
        }

        @JvmStatic
        fun projectPoint(point: Long, m: FloatArray): Long {
            if (m.size < 16) return point
            
            val m00 = m[0]; val m01 = m[1]; val m03 = m[3]
            val m10 = m[4]; val m11 = m[5]; val m13 = m[7]
            val m30 = m[12]; val m31 = m[13]; val m33 = m[15]

            // x arrives as raw float bits in the high 32 bits and y in the low 32, the same layout
            // the return line builds.
            val x = Float.fromBits((point shr 32).toInt())
            val y = Float.fromBits((point and 0xffffffffL).toInt())

            var w = x * m03 + y * m13 + m33
            w = 1f / w
            // w is the perspective divisor, 1 for an affine matrix; a zero or NaN w makes the
            // reciprocal non-finite, so it becomes 0 and the point collapses to (0, 0).
            if (!w.isFinite()) w = 0f

            val rx = (x * m00 + y * m10 + m30) * w
            val ry = (x * m01 + y * m11 + m31) * w
            
            // The low half is masked because toLong sign-extends negative bit patterns, which
            // would otherwise overwrite x in the high half.
            return (rx.toRawBits().toLong() shl 32) or (ry.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun transformBounds(m: FloatArray, rect: Rect2) {
            // Replaces rect with the axis-aligned box around its four corners, each projected as
            // in projectPoint, taking min and max because a rotation or flip can move any corner
            // to any side. Example: translated by (2, 3), rect (0, 0, 10, 5) becomes (2, 3, 12,
            // 8).
            if (m.size < 16) return

            val m00 = m[0]; val m01 = m[1]; val m03 = m[3]
            val m10 = m[4]; val m11 = m[5]; val m13 = m[7]
            val m30 = m[12]; val m31 = m[13]; val m33 = m[15]

            val l = rect.left
            val t = rect.top
            val r = rect.right
            val b = rect.bottom

            // Check corners: (l,t), (l,b), (r,t), (r,b)
            
            // Corner 1: Left, Top
            var w = l * m03 + t * m13 + m33
            w = 1f / w
            if (!w.isFinite()) w = 0f
            var x1 = (l * m00 + t * m10 + m30) * w
            var y1 = (l * m01 + t * m11 + m31) * w

            // Corner 2: Left, Bottom
            w = l * m03 + b * m13 + m33
            w = 1f / w
            if (!w.isFinite()) w = 0f
            var x2 = (l * m00 + b * m10 + m30) * w
            var y2 = (l * m01 + b * m11 + m31) * w

            // Corner 3: Right, Top
            w = r * m03 + t * m13 + m33
            w = 1f / w
            if (!w.isFinite()) w = 0f
            var x3 = (r * m00 + t * m10 + m30) * w
            var y3 = (r * m01 + t * m11 + m31) * w

            // Corner 4: Right, Bottom
            w = r * m03 + b * m13 + m33
            w = 1f / w
            if (!w.isFinite()) w = 0f
            var x4 = (r * m00 + b * m10 + m30) * w
            var y4 = (r * m01 + b * m11 + m31) * w

            rect.left = minOf(x1, x2, x3, x4)
            rect.top = minOf(y1, y2, y3, y4)
            rect.right = maxOf(x1, x2, x3, x4)
            rect.bottom = maxOf(y1, y2, y3, y4)
        }
    }
}

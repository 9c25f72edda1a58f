/*
 * Maps cursor offsets between raw input and a display form that has characters inserted at three
 * fixed points, with one method for each direction.
 */
package app.account;

import androidx.compose.ui.text.input.OffsetMapping;

// Shifts offsets by the number of characters inserted before them in the formatted text
public final class IndexMapping implements OffsetMapping {
    @Override
    public final int transformedToOriginal(int offset) {
        if (offset == 0) {
            return 0;
        }
        if (1 <= offset && offset < 6) {
            return offset - 1;
        }
        if (6 <= offset && offset < 11) {
            return offset - 3;
        }
        return offset - 4;
    }

    @Override
    public final int originalToTransformed(int offset) {
        if (offset == 0) {
            return 0;
        }
        // For example, raw offset 5 becomes 8, and transformedToOriginal(8) returns 5. For any raw
        // offset of zero or more, the two methods undo each other.
        if (1 <= offset && offset < 4) {
            return offset + 1;
        }
        if (4 <= offset && offset < 7) {
            return offset + 3;
        }
        return offset + 4;
    }
}

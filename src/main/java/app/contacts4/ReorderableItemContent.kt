/*
 * A reorderable item body that takes no input from the scope or the dragging flag and only passes
 * Dimens.compactDynamicContentPadding to e_2.a.
 */
package app.contacts4

import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composer
import sh.calvin.reorderable.ReorderableItemScope
import theme.Dimens

class ReorderableItemContent: Function4<ReorderableItemScope, Boolean, Composer, Int, Unit> {

    override fun invoke(scope: ReorderableItemScope, isDragging: Boolean, composer: Composer, changed: Int) {
        // With changed = 128, the masked value equals 128, so false is passed and the composer
        // decides whether to skip.
        if (composer.shouldExecute((changed and 0x81) != 128, changed and 0x1)) {
            e_2.a(Dimens.compactDynamicContentPadding, composer, 6)
        } else {
            // When skipped, the group is closed without emitting anything.
            composer.skipToGroupEnd()
        }
    }

}

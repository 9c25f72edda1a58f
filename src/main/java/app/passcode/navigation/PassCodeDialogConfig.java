/*
 * Dialog config whose constructor picks a PassCodeFlowHandler by variant and returns it as its
 * transition spec.
 */
package app.passcode.navigation;

import com.priveno.android.ui.authorization.passCode.PassCodeFlowHandler;
import kotlin.jvm.functions.Function2;

public final class PassCodeDialogConfig extends BaseDialogConfig {

    public final int variant;

    public final Function2 transitionSpec;

    public PassCodeDialogConfig(int i) {
        this.variant = i;
        switch (variant) {
            case 0:
            // Every variant except 1, including negatives, gets flow handler 6, while variant 1
            // gets 8.
            default:
                this.transitionSpec = new PassCodeFlowHandler(6);
                break;

            case 1:
                this.transitionSpec = new PassCodeFlowHandler(8);
                break;
        }
    }

    @Override
    public final Function2 getTransitionSpec() {
        // Every variant reaches default, so the handler chosen in the constructor is returned.
        switch (this.variant) {
            case 0:
            default:
                return this.transitionSpec;
        }
    }
}

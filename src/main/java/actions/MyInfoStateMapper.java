/*
 * Maps a MyInfoState to a new one through MyInfoState.copy$default. The value passed in is the
 * negation of the view model's emergency switch flow value, alongside null, zero and false
 * arguments and the mask 49151. Both switch branches build the same copy, so the mode does not
 * change the result.
 */
package actions;

import com.priveno.android.ui.myInfo.MyInfoViewModel;

import functions.ContactListCallback;

public final class MyInfoStateMapper implements ContactListCallback {
    public final int mode;
    public final MyInfoViewModel viewModel;

    public MyInfoStateMapper(MyInfoViewModel myInfoViewModel, int mode) {
        this.mode = mode;
        this.viewModel = myInfoViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        MyInfoViewModel myInfoViewModel = this.viewModel;
        MyInfoState state = (MyInfoState) obj;
        switch (mode) {
            case 0:
                // The switch value is read from the flow on each invoke, not when the mapper is
                // built, so the copy reflects the flow at that moment. A null flow value would
                // throw a NullPointerException on unboxing.
                return MyInfoState.copy$default(state, null, 0, null, null, 0, null, false, false, null, false, false, false, !((Boolean) myInfoViewModel.emergencyHandler.switchState.flow.getValue()).booleanValue(), 49151);
            default:
                return MyInfoState.copy$default(state, null, 0, null, null, 0, null, false, false, null, false, false, false, !((Boolean) myInfoViewModel.emergencyHandler.switchState.flow.getValue()).booleanValue(), 49151);
        }
    }
}

/*
 * Click handler for an image picker dialog that branches on the clicked view's id. Cancel
 * dismisses the dialog. Camera first checks the camera permission and requests it when it is
 * missing, and otherwise works on the dialog config's file. Ids other than cancel, camera and
 * gallery do nothing.
 */
package app.pickimage.ui;

import android.view.View;

import com.vansuita.pickimage.R;
import com.vansuita.pickimage.dialog.PickImageBaseDialog;
import com.vansuita.pickimage.dialog.PickImageDialog;

import compat.PermissionCompat;
import imagepick.PickImageConfig;

import java.util.ArrayList;

public final class PickImageClickListener implements View.OnClickListener {
    public final PickImageBaseDialog dialog;

    public PickImageClickListener(PickImageBaseDialog pickImageBaseDialog) {
        this.dialog = pickImageBaseDialog;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        PickImageBaseDialog pickImageBaseDialog = this.dialog;
        // The id checks run in order: cancel first, then camera, then gallery.
        if (id != R.id.cancel) {
            if (view.getId() != R.id.camera) {
                if (view.getId() == R.id.gallery) {
                    ((PickImageDialog) pickImageBaseDialog.clickHandler).getClass();
                    throw null;
                }
            } else {
                PickImageDialog pickImageDialog = (PickImageDialog) pickImageBaseDialog.clickHandler;
                PickImageConfig pickImageConfig = pickImageDialog.config;
                pickImageConfig.getClass();
                String[] strArr = {"android.permission.CAMERA"};
                // Only permissions that are not yet granted are collected, so the request asks for
                // exactly what is missing.
                ArrayList arrayList = new ArrayList();
                String str = strArr[0];
                // A result of -1 means the permission is denied on Android, so the camera
                // permission is added to the request list.
                if (PermissionCompat.checkSelfPermission(pickImageConfig.context, str) == -1) {
                    arrayList.add(str);
                }
                if (!arrayList.isEmpty()) {
                    // The list is copied to an array sized to its contents for the request.
                    pickImageDialog.requestPermissions((String[]) arrayList.toArray(new String[arrayList.size()]));
                } else {
                    PickImageConfig pickImageConfig2 = pickImageDialog.config;
                    pickImageConfig2.file.getClass();
                    // With the permission already granted, the config's current file is deleted
                    // and its reference cleared.
                    pickImageConfig2.file.delete();
                    pickImageConfig2.file = null;
                    throw null;
                }
            }
        } else {
            // Cancel passes false for both dismissInternal arguments.
            pickImageBaseDialog.dismissInternal(false, false);
        }
    }
}

/*
 * Back-key handler shared by three bottom-sheet dialogs. The which value picks the dialog type the
 * fragment is cast to, and whether its sheet is hidden or collapsed.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.priveno.android.ui.communityEvent.CommunityEventDialog;
import com.priveno.android.ui.communityFilters.CommunityFiltersDialog;
import com.priveno.android.ui.locationPicker.LocationPickerDialog;

public final class DialogKeyListener
  implements DialogInterface.OnKeyListener
{
  // selects which kind of dialog the fragment is
  public final int which;
  public final BottomSheetDialogFragment fragment;
  
  public DialogKeyListener(BottomSheetDialogFragment fragment, int which)
  {
    this.which = which;
    this.fragment = fragment;
  }
  
  // The back key is consumed on every action; the sheet reacts only on key down.
  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
  {
    // 0 picks the location picker and 1 the community event dialog, and any other value falls to
    // the community filters dialog. If which does not match the fragment's real type, the cast
    // throws ClassCastException on key down.
    switch (this.which)
    {
    case 0: 
      // 4 is KeyEvent.KEYCODE_BACK and action 0 is ACTION_DOWN. Returning true for the up event as
      // well marks it consumed, so the dialog's own back handling does not run.
      if (keyCode == 4)
      {
        if (event.getAction() == 0) {
          ((LocationPickerDialog)this.fragment).hideBottomSheet();
        }
        return true;
      }
      // Keys other than back return false so the dialog handles them normally.
      return false;
    case 1: 
      if (keyCode == 4)
      {
        if (event.getAction() == 0) {
          ((CommunityEventDialog)this.fragment).collapseSheet();
        }
        return true;
      }
      return false;
    default: 
      if (keyCode == 4)
      {
        if (event.getAction() == 0) {
          ((CommunityFiltersDialog)this.fragment).hideBottomSheet();
        }
        return true;
      }
      return false;
    }
  }
}

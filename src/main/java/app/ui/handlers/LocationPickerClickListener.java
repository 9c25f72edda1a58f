/*
 * Click handler for the location picker dialog's buttons. The which value chooses between sending
 * a show-all action or a confirm action to the dialog's view model, or hiding the sheet.
 */
package app.ui.handlers;

import android.view.View;

import com.priveno.android.ui.locationPicker.LocationPickerDialog;

public final class LocationPickerClickListener
  implements View.OnClickListener
{
  // selects which button of the dialog this listener serves
  public final int which;
  public final LocationPickerDialog dialog;
  
  public LocationPickerClickListener(LocationPickerDialog dialog, int which)
  {
    this.which = which;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (this.which)
    {
    case 0: 
      this.dialog.getViewModel().onAction(ShowAllLocationsAction.INSTANCE);
      return;
    case 1: 
      this.dialog.getViewModel().onAction(ConfirmLocationAction.INSTANCE);
      return;
    // Any value other than 0 or 1 closes the sheet without notifying the view model.
    default: 
      this.dialog.hideBottomSheet();
      return;
    }
  }
}

package com.priveno.android.utils.inappropriate;

import app.analytics.event.AnalyticsManager;
import app.analytics.event.CommunityReportEvent;
import app.ui.binding.TextInputBinding;
import app.ui.callbacks.DialogClickListener2;

import com.priveno.android.R;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.priveno.android.useCases.inappropriate.ReportInappropriateUseCase;

import model.key.CommentKey;
import model.key.ContentKey;
import model.key.EventKey;

import androidx.appcompat.app.AlertDialog;
import util.ViewLookup;

import kotlin.NoWhenBranchMatchedException;

/**
 * Object that provides reporting utils.
 *
 * <p>
 * Methods:
 * report(); --> logs the report and shows the confirm dialog.
 * showConfirmDialog(); --> shows the dialog for sending a report
 *
 */
public final class InappropriateManager {

   public ReportInappropriateUseCase reportUseCase;
   public ReportInappropriateUseCase blockUseCase;
   /**
    * analytics manager which logs the report event.
    */
   public AnalyticsManager dialogHelper;

   /**
    * Shows a confirm dialog with a text input for the report.
    *
    * @param context context for displaying dialog
    * @param contentKey content which should be reported
    */
   public final void showConfirmDialog(Context context, ContentKey contentKey) {
      final Function2 confirmAction;

      // Only EventKey and CommentKey are handled. Any other ContentKey subtype throws
      // NoWhenBranchMatchedException before any view is inflated.
      if (contentKey instanceof EventKey) {
         confirmAction = InappropriateActions.reportEventAction(this, (EventKey) contentKey);
      } else {
         if (!(contentKey instanceof CommentKey)) {
            throw new NoWhenBranchMatchedException();
         }
         confirmAction = InappropriateActions.reportCommentAction(this, (CommentKey) contentKey);
      }

      // Inflated with no parent and without attaching, because the layout becomes the dialog's own
      // content view.
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null, false);
      // id reported if a required view of the layout is missing
      int missingId = R.id.input;
      // Views are checked in order, the input field first and then the text view. missingId is
      // advanced before each check, so the exception names the first view that is absent.
      TextInputEditText text = (TextInputEditText) ViewLookup.findChildViewById(R.id.input, view);
      if (text != null) {
         missingId = R.id.reportMessage;
         if ((AppCompatTextView) ViewLookup.findChildViewById(R.id.reportMessage, view) != null) {
            // The inflated root is cast directly, so the layout's root element must be a
            // ConstraintLayout.
            ConstraintLayout layout = (ConstraintLayout) view;
            TextInputBinding binding = new TextInputBinding(layout, text);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.report_dialog_title);
            builder.setView(layout);
            // The positive button's listener gets the action chosen above for this key type
            // together with the input binding.
            builder.setPositiveButton(R.string.report_dialog_submit, new ReportDialogClickListener(confirmAction, binding));
            builder.setNegativeButton(R.string.report_dialog_cancel, new DialogClickListener2(1));
            builder.show();
            return;
         }
      }
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }


   /**
    * Logs the report event and shows the confirm dialog.
    *
    * @param context context for displaying dialog
    * @param eventKey event which should be reported
    */
   public final void report(Context context, EventKey eventKey) {
      // Tracking runs before the dialog is built, so the event is logged even if the dialog is
      // cancelled or the view lookup throws.
      dialogHelper.track(CommunityReportEvent.INSTANCE);
      showConfirmDialog(context, eventKey);
   }

}

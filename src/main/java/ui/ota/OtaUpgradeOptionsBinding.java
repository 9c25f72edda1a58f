/*
 * Binds the upgrade options layout to typed fields. inflate builds the view tree from the layout
 * resource without attaching it to the parent, then looks up each required child by id in a fixed
 * sequence; if every lookup succeeds it hands nine of the children and the root to the
 * constructor, otherwise it throws naming the first id that was not found. The constructor only
 * stores its arguments, so a binding made directly holds whatever views it is given.
 */
package ui.ota;

import util.ViewLookup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualcomm.qti.gaiacontrol.R;
import com.pelreno.view.StyledCardView;
import com.pelreno.view.StyledConstraintLayout;
import com.pelreno.view.StyledMaterialButton;
import com.pelreno.view.StyledTextView;

public final class OtaUpgradeOptionsBinding {
  /**
   * Root of the inflated layout; getRoot returns this same view.
   */
  @NonNull
  public final StyledConstraintLayout rootView;

  @NonNull
  public final StyledTextView backBtn;

  @NonNull
  public final ProgressBar circleProgressBar;

  @NonNull
  public final StyledTextView currentVersion;

  @NonNull
  public final StyledMaterialButton updateBtn;

  @NonNull
  public final ProgressBar updateProgressBar;

  @NonNull
  public final StyledTextView updateProgressLabel;

  @NonNull
  public final StyledTextView updateProgressTime;

  @NonNull
  public final StyledTextView updateReleaseNotes;

  @NonNull
  public final StyledTextView updateVersion;

  public OtaUpgradeOptionsBinding(@NonNull StyledConstraintLayout rootView,
      @NonNull StyledTextView backBtn, @NonNull ProgressBar circleProgressBar,
      @NonNull StyledTextView currentVersion, @NonNull StyledMaterialButton updateBtn,
      @NonNull ProgressBar updateProgressBar, @NonNull StyledTextView updateProgressLabel,
      @NonNull StyledTextView updateProgressTime, @NonNull StyledTextView updateReleaseNotes,
      @NonNull StyledTextView updateVersion) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.circleProgressBar = circleProgressBar;
    this.currentVersion = currentVersion;
    this.updateBtn = updateBtn;
    this.updateProgressBar = updateProgressBar;
    this.updateProgressLabel = updateProgressLabel;
    this.updateProgressTime = updateProgressTime;
    this.updateReleaseNotes = updateReleaseNotes;
    this.updateVersion = updateVersion;
  }

  @NonNull
  public StyledConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtaUpgradeOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing false for attachToRoot leaves adding the view to the parent to the caller; parent,
    // when given, still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.ota_v2_fragment_upgrade_options, parent, false);
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code after it, skipping
    // the return.
    missingId: {
      id = R.id.backBtn;
      // Each lookup casts to the view type the binding expects, so a child of another type fails
      // with ClassCastException rather than the missing-view error.
      StyledTextView backBtn = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.circleProgressBar;
      ProgressBar circleProgressBar = (ProgressBar) ViewLookup.findChildViewById(id, root);
      if (circleProgressBar == null) {
        break missingId;
      }

      // This card, like the headers, title, toolbar, terms text and other cards below, is only
      // checked for presence and not kept in the binding, yet its absence still makes inflate
      // fail.
      id = R.id.currentCard;
      StyledCardView currentCard = (StyledCardView) ViewLookup.findChildViewById(id, root);
      if (currentCard == null) {
        break missingId;
      }

      id = R.id.currentHeader;
      StyledTextView currentHeader = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (currentHeader == null) {
        break missingId;
      }

      id = R.id.currentVersion;
      StyledTextView currentVersion = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (currentVersion == null) {
        break missingId;
      }

      id = R.id.header1;
      StyledTextView header1 = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (header1 == null) {
        break missingId;
      }

      id = R.id.header2;
      StyledTextView header2 = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (header2 == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      StyledTextView screenTitle = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewLookup.findChildViewById(id, root);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tosText;
      StyledTextView tosText = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (tosText == null) {
        break missingId;
      }

      id = R.id.updateBtn;
      StyledMaterialButton updateBtn = (StyledMaterialButton) ViewLookup.findChildViewById(id, root);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.updateCard;
      StyledCardView updateCard = (StyledCardView) ViewLookup.findChildViewById(id, root);
      if (updateCard == null) {
        break missingId;
      }

      id = R.id.updateHeader;
      StyledTextView updateHeader = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (updateHeader == null) {
        break missingId;
      }

      id = R.id.updateProgressBar;
      ProgressBar updateProgressBar = (ProgressBar) ViewLookup.findChildViewById(id, root);
      if (updateProgressBar == null) {
        break missingId;
      }

      id = R.id.updateProgressLabel;
      StyledTextView updateProgressLabel = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (updateProgressLabel == null) {
        break missingId;
      }

      id = R.id.updateProgressTime;
      StyledTextView updateProgressTime = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (updateProgressTime == null) {
        break missingId;
      }

      id = R.id.updateReleaseNotes;
      StyledTextView updateReleaseNotes = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (updateReleaseNotes == null) {
        break missingId;
      }

      id = R.id.updateVersion;
      StyledTextView updateVersion = (StyledTextView) ViewLookup.findChildViewById(id, root);
      if (updateVersion == null) {
        break missingId;
      }

      // This is the last check; reaching the return means all nineteen lookups found their view.
      id = R.id.warningCard;
      StyledCardView warningCard = (StyledCardView) ViewLookup.findChildViewById(id, root);
      if (warningCard == null) {
        break missingId;
      }

      // The root itself is cast to StyledConstraintLayout, so the layout's top-level view must be
      // of that type.
      return new OtaUpgradeOptionsBinding((StyledConstraintLayout) root, backBtn,
              circleProgressBar, currentVersion, updateBtn, updateProgressBar, updateProgressLabel,
              updateProgressTime, updateReleaseNotes, updateVersion);
    }
    // getResourceName turns the numeric id into its resource name for the message; the failure is
    // reported as a NullPointerException.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Fills the accessibility node and events for a text input layout, combining its typed text, hint,
 * placeholder, error, counter and helper views into what is announced. The platform delegate's
 * node setup runs first and the layout's values then adjust it. Both methods end by passing the
 * node or event to layout.c.b().
 */
package app.dispatch;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;

import app.accessibility.NodeInfoWrapper;
import app.systemui.AccessibilityDelegateBase;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final TextInputLayout inputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout layout) {
        this.inputLayout = layout;
    }

    @Override
    public final void initializeNodeInfo(View view, NodeInfoWrapper info) {
        AccessibilityNodeInfo accessibilityNodeInfo = info.nodeInfo;
        // The platform delegate fills the node first, so every value set below overrides what it
        // wrote.
        this.platformDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);

        TextInputLayout layout = inputLayout;

        EditText editText = layout.getEditText();
        CharSequence text =
                editText != null ? editText.getText() : null;

        CharSequence hint = layout.getHint();
        CharSequence error = layout.getError();
        CharSequence placeholder = layout.getPlaceholderText();

        int counterMaxLength = layout.getCounterMaxLength();
        CharSequence counterOverflowDescription =
                layout.getCounterOverflowDescription();

        boolean isTextEmpty = TextUtils.isEmpty(text);

        boolean isHintEmpty = TextUtils.isEmpty(hint);
        boolean isHintEnabled = layout.L0;

        // True when the error text is empty; the next flag is true when an error is present or the
        // overflow description is non-empty.
        boolean isErrorEnabled = TextUtils.isEmpty(error);
        boolean isCounterOverflow = !isErrorEnabled || !TextUtils.isEmpty(counterOverflowDescription);

        String hintString;
        if (!isHintEmpty) {
            hintString = hint.toString();
        } else {
            hintString = "";
        }

        PrefixLayout boxBackground = layout.b;
        View labelView = boxBackground.labelView;
        // Visibility 0 is View.VISIBLE. A visible label view is marked as labelling this node and
        // is traversed before it; otherwise traversal comes after the icon view.
        if (labelView.getVisibility() == 0) {
            accessibilityNodeInfo.setLabelFor(labelView);
            accessibilityNodeInfo.setTraversalAfter(labelView);
        } else {
            accessibilityNodeInfo.setTraversalAfter(boxBackground.iconView);
        }

        // Node text takes the typed text first, then the hint, then the placeholder. When the hint
        // is used and isHintEnabled is false, a non-null placeholder is appended: hint Email with
        // placeholder Required gives "Email, Required".
        if (!isTextEmpty) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintString)) {
            info.setText(hintString);
            if (!isHintEnabled && placeholder != null) {
                info.setText(hintString + ", " + placeholder);
            }
        } else if (placeholder != null) {
            info.setText(placeholder);
        }

        if (!TextUtils.isEmpty(hintString)) {
            int sdkVersion = Build.VERSION.SDK_INT;
            // From API 26 the hint goes into its own hint field. Older versions fold it into the
            // text, giving "abc, Email" when abc is typed, or just the hint when the field is
            // empty.
            if (sdkVersion >= 26) {
                info.setHintText(hintString);
            } else {
                if (!isTextEmpty) {
                    hintString = text + ", " + hintString;
                }
                info.setText(hintString);
            }

            if (sdkVersion >= 26) {
                // The hint is marked as showing only while the field is empty.
                accessibilityNodeInfo.setShowingHintText(isTextEmpty);
            } else {
                info.setBooleanProperty(4, isTextEmpty);
            }
        }

        int maxLength = -1;
        // A max length is reported only when the text is exactly at the counter limit; otherwise
        // -1 is set. With a limit of 10, five characters report -1 and ten report 10.
        if (text != null && text.length() == counterMaxLength) {
            maxLength = counterMaxLength;
        }
        accessibilityNodeInfo.setMaxTextLength(maxLength);

        if (isCounterOverflow) {
            // With no error text, the overflow description is reported as the error; otherwise the
            // error text itself is used.
            CharSequence errorText = isErrorEnabled ? counterOverflowDescription : error;
            accessibilityNodeInfo.setError(errorText);
        }

        AppCompatTextView helperTextView = layout.A.y;
        if (helperTextView != null) {
            // When a helper text view exists, this node is marked as the label for it.
            accessibilityNodeInfo.setLabelFor(helperTextView);
        }

        layout.c.b().n(info);
    }

    @Override
    public final void populateEvent(View view, AccessibilityEvent event) {
        // Base handling fills the event before it is passed to o() on layout.c.b().
        super.populateEvent(view, event);
        this.inputLayout.c.b().o(event);
    }
}

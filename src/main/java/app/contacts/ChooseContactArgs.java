/*
 * Holds the canGoBack navigation argument in a map, built from a Bundle or a SavedStateHandle.
 * Both factories always store the key and default it to true when it is absent, so getCanGoBack
 * finds it.
 */
package app.contacts;

import android.os.Bundle;

import java.util.HashMap;

public final class ChooseContactArgs implements androidx.navigation.NavArgs {
	public final HashMap<String, Object> arguments = new HashMap<>();

	public static ChooseContactArgs fromBundle(Bundle bundle) {
		ChooseContactArgs ccfa = new ChooseContactArgs();
		// The class loader is set on the bundle before any value is read from it.
		bundle.setClassLoader(ChooseContactArgs.class.getClassLoader());

		if (bundle.containsKey("canGoBack")) {
			boolean canGoBack = bundle.getBoolean("canGoBack");
			ccfa.arguments.put("canGoBack", canGoBack);
		} else {
			ccfa.arguments.put("canGoBack", true);
		}

		return ccfa;
	}

	public static ChooseContactArgs fromSavedStateHandle(androidx.lifecycle.SavedStateHandle savedStateHandle) {
		ChooseContactArgs ccfa = new ChooseContactArgs();
		// Same default as fromBundle: a missing key means the screen may be left.
		Boolean canGoBack = savedStateHandle.contains("canGoBack") ? savedStateHandle.<Boolean>get("canGoBack") : null;
		// A key that is present but holds null also becomes true.
		ccfa.arguments.put("canGoBack", canGoBack == null ? true : canGoBack);
		return ccfa;
	}

	public final boolean getCanGoBack() {
		// Unboxing throws a NullPointerException if the key has been removed from the public map.
		return (Boolean) this.arguments.get("canGoBack");
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object != null && ChooseContactArgs.class == object.getClass()) {
			ChooseContactArgs ccfa = (ChooseContactArgs) object;
			// Two objects differ if only one of them holds the key; otherwise their boolean values
			// decide.
			return this.arguments.containsKey("canGoBack") != ccfa.arguments.containsKey("canGoBack")
					? false
					: this.getCanGoBack() == ccfa.getCanGoBack();
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Gives 32 for true and 31 for false, which keeps it consistent with equals on the value.
		return 31 + (this.getCanGoBack() ? 1 : 0);
	}

	@Override
	public final String toString() {
		return "ChooseContactFragmentArgs{"
				+ "canGoBack="
				+ this.getCanGoBack()
				+ "}";
	}
}

/*
 * A stateless open action with one shared INSTANCE, where every LoadingState equals any other and
 * all share one fixed hash code.
 */
package app.contacts;

public final class LoadingState implements OpenAction {
	public static final LoadingState INSTANCE = new LoadingState();
	
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		
		if (!(other instanceof LoadingState)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public final int hashCode() {
		return -885550434;
	}
	
	@Override
	public final String toString() {
		return "Loading";
	}
}

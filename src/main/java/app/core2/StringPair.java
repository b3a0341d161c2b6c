/*
 * Immutable holder for two strings; neither is checked for null.
 */
package app.core2;

public final class StringPair {
	public final String first;
	public final String second;

	public StringPair(final String first, final String second) {
		this.first = first;
		this.second = second;
	}
}

/*
 * Serializable class with no fields or methods of its own.
 */
package app.core2;

import java.io.Serializable;

public final class PlainSerializable implements Serializable {}

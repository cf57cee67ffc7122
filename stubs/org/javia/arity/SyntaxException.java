// Stands in for the arity expression library (org.javia.arity), which can't be had here.
package org.javia.arity;

/**
 * Thrown by Symbols.eval for text it cannot read.
 */
public class SyntaxException extends Exception {
	public SyntaxException(String message) {
		super(message);
	}
}

/*
 * Declares a checked exception that adds nothing to Exception beyond a fixed serialization
 * version.
 */
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = -5231480372313280777L;
}

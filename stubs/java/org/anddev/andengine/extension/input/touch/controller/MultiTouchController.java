// Stand-in for AndEngine GLES1 MultiTouchController: no rendering; keeps the type the engine stores to let extra pointers through.
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.controller.ITouchController;

public class MultiTouchController implements ITouchController {
	public MultiTouchController() throws MultiTouchException {
	}
}

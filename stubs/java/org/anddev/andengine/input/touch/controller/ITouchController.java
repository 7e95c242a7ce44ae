// Stand-in for AndEngine GLES1 ITouchController: no rendering; keeps the type only.
package org.anddev.andengine.input.touch.controller;

public interface ITouchController {
}

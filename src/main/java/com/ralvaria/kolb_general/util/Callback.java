package com.ralvaria.kolb_general.util;

/** A callback with no arguments, e.g. run when a download is cancelled. */
public interface Callback {
	void onFinish();
}

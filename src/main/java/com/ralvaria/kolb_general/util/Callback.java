package com.ralvaria.kolb_general.util;

/**
 * A piece of work run when something finishes, e.g. when a download dialog is cancelled.
 */
public interface Callback {
    void onFinish();
}

// Stand-in for AndEngine GLES1 IResolutionPolicy: no rendering; keeps the type only (nothing is measured).
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

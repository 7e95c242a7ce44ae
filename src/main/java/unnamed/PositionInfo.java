/*
 * Mutable holder for a frame index, a sample index and a scale.
 */
package unnamed;

public final class PositionInfo {

  public int frameIndex;
  public int sampleIndex;
  public float scale;

}

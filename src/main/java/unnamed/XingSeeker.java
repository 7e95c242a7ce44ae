/*
 * Maps between playback time and byte position using a table of 100 offsets, one per percent of
 * duration, each scaled so 256 means the end of the data. getSeekPoints goes from time to bytes
 * and getTimeUs back, both interpolating linearly between neighbouring entries; without a table
 * the stream counts as unseekable.
 */
package unnamed;

public final class XingSeeker implements PositionSeeker {

  public final long dataStart;

  public final long dataEnd; // -1 if unknown.

  public final int frameCount;

  public final long durationUs;

  public final long[] seekTable; // Null if not seekable.

  public final int bytesPerSeekPoint;

  public final long dataSize; // dataEnd minus dataStart.

  public XingSeeker(
    long dataStart,
    int bytesPerSeekPoint,
    long durationUs,
    int frameCount,
    long dataSize,
    long[] seekTable) {
    this.dataStart = dataStart;
    this.bytesPerSeekPoint = bytesPerSeekPoint;
    this.durationUs = durationUs;
    this.frameCount = frameCount;
    this.dataSize = dataSize;
    this.seekTable = seekTable;
    // dataEnd is -1 when dataSize is -1.
    this.dataEnd = dataSize != -1L ? dataStart + dataSize : -1L;
  }

  @Override
  public final long getDataEndPosition() {
    return dataEnd;
  }

  @Override
  public final int getFrameCount() {
    return frameCount;
  }

  @Override
  public final SeekPointPair getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      // Without a table every seek lands at time 0 and dataStart + bytesPerSeekPoint.
      SeekPoint seekPoint = new SeekPoint(0L, dataStart + bytesPerSeekPoint);
      return new SeekPointPair(seekPoint, seekPoint);
    }
    timeUs = Util1.constrainValue(timeUs, 0L, durationUs);
    // E.g. durationUs 10,000,000 and timeUs 2,550,000 give percent 25.5; seekTable[25] = 60 and
    // seekTable[26] = 70 give offset 65, and with dataSize 25,600 the byte offset is 65 / 256 *
    // 25,600 = 6,500.
    double percent = (timeUs * 100.0) / durationUs;
    double offsetPercent = 0;
    if (!(percent <= 0)) {
      if (percent >= 100) {
        offsetPercent = 256;
      } else {
        int prevSeekPointIndex = (int) percent;
        long[] seekTable = this.seekTable;
        Checks.checkNotNull(seekTable);
        double prevOffset = seekTable[prevSeekPointIndex];
        double nextOffset;
        // The last entry interpolates toward 256; the table must hold at least 100 entries.
        if (prevSeekPointIndex == 99) {
          nextOffset = 256;
        } else {
          nextOffset = seekTable[prevSeekPointIndex + 1];
        }
        // Linearly interpolate between the previous and next offsets.
        offsetPercent = prevOffset + (nextOffset - prevOffset) * (percent - prevSeekPointIndex);
      }
    }
    double offsetFraction = offsetPercent / 256;
    long offset = Math.round(offsetFraction * dataSize);
    // Ensure returned seek points are within the data.
    offset =
      Util1.constrainValue(offset, bytesPerSeekPoint, dataSize - 1);
    SeekPoint seekPoint = new SeekPoint(timeUs, dataStart + offset);
    return new SeekPointPair(seekPoint, seekPoint);
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  @Override
  public final long getTimeUs(long position) {
    long fraction = position - dataStart;
    // Positions within bytesPerSeekPoint of dataStart, and all positions without a table, map to
    // time 0.
    if (!isSeekable()
        || fraction <= bytesPerSeekPoint) {
      return 0;
    }
    long[] seekTable = this.seekTable;
    Checks.checkNotNull(seekTable);
    // Scales the position to the table's 0 to 256 range; the index found is also the percent of
    // duration at that entry.
    double offsetPercent = (fraction * 256.0) / dataSize;
    int prevSeekPointIndex = Util1.binarySearchFloor(seekTable, (long) offsetPercent, true);
    long prevSeekPointTimeUs = durationUs * prevSeekPointIndex / 100;
    long prevSeekPointOffset = seekTable[prevSeekPointIndex];
    long nextSeekPointTimeUs;
    long nextSeekPointOffset;
    if (prevSeekPointIndex == 99) {
      // Next time is a percent, from 1 to 100, turned into microseconds below; equal neighbouring
      // offsets give fraction 0, avoiding division by zero.
      nextSeekPointTimeUs = 100;
      nextSeekPointOffset = 256;
    } else {
      nextSeekPointTimeUs = prevSeekPointIndex + 1;
      nextSeekPointOffset = seekTable[prevSeekPointIndex + 1];
    }
    // Linearly interpolate between the previous and next time.
    double interpolatedFraction =
      prevSeekPointOffset == nextSeekPointOffset
        ? 0.0
        : (offsetPercent - prevSeekPointOffset) / (nextSeekPointOffset - prevSeekPointOffset);
    return prevSeekPointTimeUs
        + Math.round(
          interpolatedFraction
              * ((durationUs * nextSeekPointTimeUs) / 100 - prevSeekPointTimeUs));
  }

  @Override
  public final boolean isSeekable() {
    return seekTable != null;
  }
}

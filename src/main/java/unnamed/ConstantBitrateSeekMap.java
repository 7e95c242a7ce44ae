/*
 * Maps playback time to byte offsets in a stream of fixed-size blocks for a SeekMap consumer. The
 * constructor derives the block count and duration from the data range. blocksToTimeUs turns a
 * block index into microseconds, and getSeekPoints picks the block at or before a target time,
 * plus the next block when the target falls between two block starts.
 */
package unnamed;

import java.math.RoundingMode;

public final class ConstantBitrateSeekMap implements SeekMap {
    public final long blockCount;
    public final int bitrate;
    public final long dataStart;
    public final long durationUs;
    public final AudioFormatInfo format;

    public ConstantBitrateSeekMap(AudioFormatInfo audioFormat, int bitrate, long dataStart, long dataEnd) {
        this.format = audioFormat;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial block: 1000 bytes with 256-byte blocks gives 3
        // blocks.
        long blocks = (dataEnd - dataStart) / ((long) audioFormat.blockSize);
        this.blockCount = blocks;
        this.durationUs = blocksToTimeUs(blocks);
    }

    public final long blocksToTimeUs(long blockIndex) {
        // Computes blockIndex * bitrate * 1,000,000 / frameRate, rounded down; block 3 with
        // bitrate 1024 and frameRate 44100 gives 69,659 microseconds.
        return MathUtils.scale(blockIndex * ((long) this.bitrate), 1000000L, (long) this.format.frameRate, RoundingMode.FLOOR);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        long microsPerSecond = 1000000;
        // Inverse of blocksToTimeUs, with truncation toward the block that starts at or before
        // timeUs.
        long targetBlock = (((long) this.format.frameRate) * timeUs) / (((long) this.bitrate) * microsPerSecond);
        long lastBlock = this.blockCount - 1;
        AudioFormatInfo audioFormat = this.format;
        // Clamping keeps negative times at block 0 and times past the end at the last block.
        long block = MathUtils.clamp(targetBlock, 0L, lastBlock);
        int blockSize = audioFormat.blockSize;
        long start = this.dataStart;
        long blockTimeUs = blocksToTimeUs(block);
        SeekPoint seekPoint = new SeekPoint(blockTimeUs, (((long) blockSize) * block) + start);
        // add the following block as a second point when the target lies after this one
        if (blockTimeUs < timeUs && block != lastBlock) {
            long nextBlock = block + 1L;
            long nextBlockTimeUs = blocksToTimeUs(nextBlock);
            SeekPoint nextSeekPoint = new SeekPoint(nextBlockTimeUs, (((long) blockSize) * nextBlock) + start);
            return new SeekPoints(seekPoint, nextSeekPoint);
        }
        // Both points are the same when the target lands exactly on a block start or falls in the
        // last block.
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}

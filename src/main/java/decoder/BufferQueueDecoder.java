package decoder;

import common.Context2;

import codec.Decoder;
import codec.DecoderException;
import codec.Entry;
import codec.InputBuffer;
import codec.SinkHolder;

import androidx.annotation.Nullable;

import util.Checks;
import util.Util;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

/**
 * Keeps up to ten input buffers ordered by timestamp and decodes each one only once the position
 * reaches it. Results go out through a pool of two reusable output buffers.
 */
abstract class BufferQueueDecoder implements Decoder {

  private final ArrayDeque<QueuedInputBuffer> availableInputBuffers;
  private final ArrayDeque<SinkHolder> availableOutputBuffers;
  private final PriorityQueue<QueuedInputBuffer> queuedInputBuffers;

  @Nullable private QueuedInputBuffer pendingInputBuffer;
  private long outputStartTimeUs;
  private long positionUs;
  private long inputCounter;

  public BufferQueueDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new QueuedInputBuffer());
    }

    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new OutputBuffer(this::releaseOutputBuffer));
    }

    queuedInputBuffers = new PriorityQueue<>();
    // This value marks the start time as unset. queueInputBuffer drops early buffers only when the
    // start time differs from it.
    outputStartTimeUs = -9223372036854775807L;
  }

  private void releaseInputBuffer(QueuedInputBuffer buffer) {
    buffer.clear();
    availableInputBuffers.add(buffer);
  }

  @Override
  public final void setOutputStartTimeUs(long outputStartTimeUs) {
      this.outputStartTimeUs = outputStartTimeUs;
  }

  @Override
  public void setPositionUs(long positionUs) {
      this.positionUs = positionUs;
  }

  @Override
  public void flush() {
    // Queued and pending input buffers return to the pool. Output buffers held by callers come
    // back only when they are released.
    inputCounter = 0;
    positionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(Util.castNonNull(queuedInputBuffers.poll()));
    }
    if (pendingInputBuffer != null) {
      releaseInputBuffer(pendingInputBuffer);
      pendingInputBuffer = null;
    }
  }

  @Override
  public void release() {
      // Do nothing.
  }

  @Override
  @Nullable
  public InputBuffer dequeueInputBuffer() throws DecoderException {
      // Only one input buffer may be out at a time. It must be queued before the next dequeue.
      Checks.checkState(pendingInputBuffer == null);
      // Returns null while all ten input buffers are queued or pending.
      if (availableInputBuffers.isEmpty()) {
          return null;
      }
      pendingInputBuffer = availableInputBuffers.pollFirst();
      return pendingInputBuffer;
  }

  @Override
  public void queueInputBuffer(InputBuffer inputBuffer) throws DecoderException {
    Checks.checkArgument(inputBuffer == pendingInputBuffer);
    QueuedInputBuffer queuedInputBuffer = (QueuedInputBuffer) inputBuffer;
    // Buffers stamped before the output start time are recycled without being decoded. With a
    // start of 1000000, a buffer at 999000 is dropped.
    if (outputStartTimeUs != -9223372036854775807L && queuedInputBuffer.timeUs < outputStartTimeUs) {
      releaseInputBuffer(queuedInputBuffer);
    } else {
      // The FIFO tie breaker for equal timestamps. The counter restarts at zero on flush.
      queuedInputBuffer.inputOrder = inputCounter++;
      queuedInputBuffers.add(queuedInputBuffer);
    }
    pendingInputBuffer = null;
  }

  @Override
  @Nullable
  public SinkHolder dequeueOutputBuffer() throws DecoderException {
    // Checked first so that the pollFirst calls below always find a buffer.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // Buffers due at or before the position are handled in timestamp order. Later ones wait for a
    // larger setPositionUs. End-of-stream sorts last, but its own timestamp must also be due.
    while (!queuedInputBuffers.isEmpty() && (Util.castNonNull(queuedInputBuffers.peek())).timeUs <= positionUs) {
      QueuedInputBuffer nextInputBuffer = Util.castNonNull(queuedInputBuffers.poll());
      if (nextInputBuffer.isEndOfStream()) {
        SinkHolder outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        // End of stream flag.
        outputBuffer.addFlag(4);
        releaseInputBuffer(nextInputBuffer);
        return outputBuffer;
      }
      // Every due buffer is decoded, even one that yields no output. Such a buffer is recycled and
      // the loop moves on to the next.
      decodeInputBuffer(nextInputBuffer);
      if (shouldOutputFrame()) {
        Entry outputFormat = getOutputFormat();
        SinkHolder outputBuffer = Util.castNonNull(availableOutputBuffers.pollFirst());
        outputBuffer.setContent(nextInputBuffer.timeUs, outputFormat, Long.MAX_VALUE);
        releaseInputBuffer(nextInputBuffer);
        return outputBuffer;
      }
      releaseInputBuffer(nextInputBuffer);
    }
    return null;
  }

  protected final long getPositionUs() {
    return positionUs;
  }

  /** Clears an output buffer and returns it to the pool of available output buffers. */
  protected void releaseOutputBuffer(SinkHolder outputBuffer) {
    outputBuffer.clear();
    availableOutputBuffers.add(outputBuffer);
  }

  /** Takes an available output buffer, or {@code null} if none is available. */
  protected final @Nullable SinkHolder pollOutputBuffer() {
    return availableOutputBuffers.pollFirst();
  }

  /** Whether output should be produced for the last decoded input buffer. */
  protected abstract boolean shouldOutputFrame();

  /** Returns the data to attach to the next output buffer. */
  protected abstract Entry getOutputFormat();

  /** Decodes the given input buffer. */
  protected abstract void decodeInputBuffer(InputBuffer inputBuffer);

  /** An input buffer ordered by its timestamp and the order in which it was queued. */
  private static final class QueuedInputBuffer extends InputBuffer implements Comparable<QueuedInputBuffer> {

    /** Used as a tie breaker when multiple input buffers have the same timestamp. */
    private long inputOrder;

    @Override
    public int compareTo(QueuedInputBuffer otherBuffer) {
      // Put EOS at the end of the queue.
      if (isEndOfStream() != otherBuffer.isEndOfStream()) {
        // End-of-stream buffers sort after all others, whatever their timestamps.
        return !isEndOfStream() ? -1 : 1;
      }

      long diff = timeUs - otherBuffer.timeUs;
      if (diff == 0) {
        // Ensuring FIFO behaviour in this case.
        diff = inputOrder - otherBuffer.inputOrder;
        if (diff == 0) {
          return 0;
        }
      }
      // Only the sign is used, so the long difference is never narrowed to int.
      return diff <= 0 ? -1 : 1;
    }
  }

  /** Output buffer that hands itself back to its owner when released. */
  private static final class OutputBuffer extends SinkHolder {

    private Context2.Owner<OutputBuffer> owner;

    public OutputBuffer(Context2.Owner<OutputBuffer> owner) {
      this.owner = owner;
    }

    /** Releases the instance and adds it to the queue of available output buffers for reuse. */
    @Override
    public final void releaseBuffer() {
      // The owner is the decoder's releaseOutputBuffer, so releasing returns this buffer to the
      // pool of two.
      owner.releaseOutputBuffer(this);
    }
  }
}

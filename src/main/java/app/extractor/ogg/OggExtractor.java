/*
 * Reads a page-framed stream as a single track through a state machine in readState, which OK55193
 * moves forward one stage per call: metadata, a 42-byte peek of the first header, header blocks
 * that build streamInfo and the track format, a seek map, and then sample data. Sample reading
 * fills a 32768-byte pageBuffer from the input, writes bytes to trackOutput as they are scanned,
 * and sends one sample each time findPage finds the next page start, timed from the granule of the
 * page just finished. seek either restarts the state machine or passes the target time to the
 * TimestampSeeker built with the seek map.
 */
package app.extractor.ogg;

import androidx.annotation.Nullable;
import androidx.media3.common.Metadata;

import gJ6O331.AxuX515;
import gJ6O331.Kbtqew4Q0a490;
import gJ6O331.MIDDLDY496;
import gJ6O331.OOWIGR4I494;
import gJ6O331.VoyVoAn2Q2495;
import gJ6O331.c2Rf8487;
import gJ6O331.iDSTaM488;
import gJ6O331.rjM489;
import gJ6O331.vtvh498;
import gJ6O331.wEtA5Q3Dx509;
import gJ6O331.zd5z508;

import gSxl312.CJcYfS3pY497;
import gSxl312.ooqBH4471;
import gSxl312.tUj507;

import java.io.IOException;
import java.util.List;

public final class OggExtractor implements iDSTaM488 {

    /** Factory for {@link OggExtractor} instances. */
    public static final OOWIGR4I494 FACTORY = new OggExtractorFactory();

    /**
     * Filled by peekIdHeader with the first 42 bytes of the stream without consuming them, then
     * passed to streamInfo.qt197 when the track format is built.
     */
    private final byte[] headerBuffer = new byte[42];
    /**
     * Staging area for readSamples: input is read into the space past qt197(), scanned for page
     * starts, and a tail shorter than 16 bytes is moved back to index 0.
     */
    private final CJcYfS3pY497 pageBuffer =
            new CJcYfS3pY497(new byte[32768], 0);
    /**
     * Set from bit 0 of the constructor flags; when true, readMetadata passes false to
     * MIDDLDY496.k194.
     */
    private final boolean skipMetadata;
    /**
     * Reused for every candidate test in findPage; after a match its Jc191 holds the granule that
     * findPage returns.
     */
    private final VoyVoAn2Q2495.ooqBH4471 pageHolder;

    /**
     * Current stage, 0 to 5, of the state machine in OK55193; only the constructor and a seek to
     * position 0 set it back to 0.
     */
    private int readState;

    private Kbtqew4Q0a490 extractorOutput;
    private AxuX515 trackOutput;

    /**
     * Replaced on each pass of readCommentHeaders and read by every later stage; createSeekMap,
     * readSamples and findPage check that it is set before using it.
     */
    private vtvh498 streamInfo;
    /**
     * Minimum page size, streamInfo.OK55193 raised to at least 6; readSamples skips up to this
     * many bytes into a page before searching for the next one.
     */
    private int pageSize;
    /**
     * Stays null unless createSeekMap took its third branch.
     */
    private TimestampSeeker seeker;
    /**
     * Granule of the page whose bytes are being collected; -1 means readSamples must look it up
     * first, as after a seek to a non-zero time.
     */
    private long granulePosition;
    /**
     * Bytes of the current page already written to trackOutput; sendSample uses it as the sample
     * size.
     */
    private int bytesInPage;
    /**
     * Set in readHeaders; passed to every page test in findPage and to TimestampSeeker.
     */
    private int setupHeaderLength;
    private @Nullable Metadata metadata;

    public OggExtractor() {
        this(/* flags= */ 0);
    }

    public OggExtractor(int flags) {
        // Only bit 0 of flags is read: flags 1 or 3 set skipMetadata, flags 2 leaves it false.
        skipMetadata = (flags & 1) != 0;
        pageHolder = new VoyVoAn2Q2495.ooqBH4471();
        readState = 0;
    }

    /** Returns a new array with a single {@link OggExtractor} instance. */
    public static iDSTaM488[] getExtractors() {
        return new iDSTaM488[] {new OggExtractor()};
    }

    @Override
    public boolean Jc191(rjM489 input) throws IOException {
        MIDDLDY496.OK55193(input, false);
        return MIDDLDY496.Jc191(input);
    }

    // iDSTaM488 implementation

    @Override
    public void b5bM192(Kbtqew4Q0a490 output) {
        extractorOutput = output;
        // Creates the single track with arguments (0, 1) and ends the track list at once, so
        // trackOutput exists before readCommentHeaders sets its format.
        trackOutput = extractorOutput.track(0, 1);
        extractorOutput.endTracks();
    }

    @Override
    public void seek(long position, long timeUs) {
        // A seek to byte 0 restarts header parsing from stage 0; any other position keeps the
        // parsed headers and, when a TimestampSeeker exists, hands it the target time.
        if (position == 0) {
            readState = 0;
        } else {
            if (seeker != null) {
                seeker.Jk198(timeUs);
            }
        }
        // A non-zero time leaves the page granule unknown as -1, so readSamples fetches it first;
        // time 0 starts counting from granule 0.
        this.granulePosition = timeUs != 0 ? -1 : 0;
        this.bytesInPage = 0;
        pageBuffer.AuA233(0);
    }

    @Override
    public void release() {
        // Do nothing
    }

    @Override
    public int OK55193(rjM489 input, zd5z508 output)
            throws IOException {
        // Each stage before 5 does its work, moves readState on and returns 0 so the caller calls
        // again; stage 5 returns whatever readSamples returns, including -1 at end of input.
        switch (readState) {
            case 0:
                readMetadata(input);
                return 0;
            case 1:
                peekIdHeader(input);
                return 0;
            case 2:
                MIDDLDY496.NQk199(input);
                readState = 3;
                return 0;
            case 3:
                readCommentHeaders(input);
                return 0;
            case 4:
                readHeaders(input);
                return 0;
            case 5:
                return readSamples(input, output);
            default:
                throw new IllegalStateException();
        }
    }

    // Internal methods.

    private void readHeaders(rjM489 input) throws IOException {
        // Must follow the comment headers so streamInfo is set; the input position left afterwards
        // is taken as the start of the first payload page.
        setupHeaderLength = MIDDLDY496.b5bM192(input);
        wEtA5Q3Dx509 seekMap = createSeekMap(input.getPosition(), input.getLength());
        tUj507.Jk198(extractorOutput)
                .Jk198(seekMap);
        readState = 5;
    }

    private wEtA5Q3Dx509 createSeekMap(long firstPayloadPageStartPosition, long inputLength) {
        ooqBH4471.y195(streamInfo);
        // Three outcomes: a seek map built from streamInfo.cpqu201 when it is present; a BGkA472
        // built from streamInfo.AE9y196() when the input length is unknown (-1) or
        // streamInfo.Ru200 is not positive; otherwise a TimestampSeeker, kept in seeker so
        // readSamples and seek can drive it.
        if (streamInfo.cpqu201 != null) {
            return new gJ6O331.CJcYfS3pY497(streamInfo, firstPayloadPageStartPosition);
        } else if (inputLength == -1 || streamInfo.Ru200 <= 0) {
            return new wEtA5Q3Dx509.BGkA472(streamInfo.AE9y196());
        } else {
            // Argument order matters: setupHeaderLength, the payload start and the input length
            // fill the second, third and fourth constructor slots, which TimestampSeeker forwards
            // by position.
            seeker =
                    new TimestampSeeker(
                            streamInfo,
                            setupHeaderLength,
                            firstPayloadPageStartPosition,
                            inputLength);
            return seeker.b5bM192();
        }
    }

    private void peekIdHeader(rjM489 input) throws IOException {
        // Peeks and then resets the peek position, so these bytes are still ahead of the input for
        // the next stage.
        input.peekFully(headerBuffer, 0, headerBuffer.length);
        input.resetPeekPosition();
        readState = 2;
    }

    /** Reads header blocks until the reader reports the end, then sets up the track format. */
    private void readCommentHeaders(rjM489 input) throws IOException {
        MIDDLDY496.ooqBH4471 packetReader = new MIDDLDY496.ooqBH4471(streamInfo);
        boolean isLastBlock = false;
        // Each block updates the packet reader's Jc191, which replaces streamInfo; the loop ends
        // only when MIDDLDY496.y195 reports the last block, and an IOException from it stops
        // parsing midway.
        while (!isLastBlock) {
            isLastBlock = MIDDLDY496.y195(input, packetReader);
            streamInfo = tUj507.Jk198(packetReader.Jc191);
        }
        ooqBH4471.y195(streamInfo);
        // Example: a streamInfo.OK55193 of 4 gives pageSize 6, while 58 stays 58.
        pageSize = Math.max(streamInfo.OK55193, 6);
        // The format is built from the 42 peeked bytes and the metadata read in stage 0, which may
        // be null.
        tUj507.Jk198(trackOutput)
                .b5bM192(streamInfo.qt197(headerBuffer, metadata));
        readState = 4;
    }

    private int readSamples(rjM489 input, zd5z508 output)
            throws IOException {
        ooqBH4471.y195(trackOutput);
        ooqBH4471.y195(streamInfo);

        // While the seeker reports k194() as true, each call goes to it and no sample data is
        // read.
        if (seeker != null && seeker.k194()) {
            return seeker.OK55193(input, output);
        }
        // After a seek to a non-zero time, the current page's granule is fetched in a call of its
        // own before any bytes are read.
        if (granulePosition == -1) {
            granulePosition = VoyVoAn2Q2495.NQk199(input, streamInfo);
            return 0;
        }
        // pageBuffer.qt197() marks the end of the filled data; the bytes from there up to 32768
        // are free for the read.
        int bytesRead = pageBuffer.qt197();
        boolean foundEndOfInput = false;
        if (bytesRead < 32768) {
            // Read more data into the free part of the buffer.
            int bytesToRead = 32768 - bytesRead;
            int lastReadResult = input.read(pageBuffer.y195(), bytesRead, bytesToRead);
            // At end of input a non-empty buffer is still scanned with resync set so the last page
            // is flushed; an empty one sends the last sample and returns -1.
            foundEndOfInput = lastReadResult == -1;
            if (!foundEndOfInput) {
                bytesRead += lastReadResult;
                pageBuffer.DIS236(bytesRead);
            } else if (pageBuffer.Jc191() == 0) {
                sendSample();
                return -1;
            }
        }
        // Advance past the rest of the minimum page size if necessary.
        int originalPosition = pageBuffer.AE9y196();
        // Skipping pageSize - bytesInPage bytes keeps findPage from matching inside the opening
        // bytes of the page being collected. Example: pageSize 6 and bytesInPage 2 skip at most 4
        // bytes, fewer if less data is left.
        if (bytesInPage < pageSize) {
            pageBuffer.z4238(Math.min(pageSize - bytesInPage, pageBuffer.Jc191()));
        }

        // Peek the next page in the buffer.
        long nextGranulePosition = findPage(pageBuffer, foundEndOfInput);
        // This local pageSize shadows the field: it counts the bytes from originalPosition to
        // where findPage stopped, and those bytes are rewound and written to trackOutput.
        int pageSize = pageBuffer.AE9y196() - originalPosition;
        pageBuffer.E237(originalPosition);
        trackOutput.k194(pageBuffer, pageSize);
        bytesInPage += pageSize;

        // If the next page has started, send the current sample.
        if (nextGranulePosition != -1) {
            // Any result other than -1 means the bytes just written complete the page, so its
            // sample is sent with the old granule before the next page's granule takes over.
            sendSample();
            bytesInPage = 0;
            granulePosition = nextGranulePosition;
        }
        // Move the few remaining bytes to the start of the buffer.
        if (pageBuffer.Jc191() < 16) {
            // With fewer than 16 bytes left, findPage's first loop cannot test any position, so
            // the tail moves to index 0 and position and limit are reset to make room for the next
            // read.
            int moreSize = pageBuffer.Jc191();
            System.arraycopy(
                    pageBuffer.y195(),
                    pageBuffer.AE9y196(),
                    pageBuffer.y195(),
                    0,
                    moreSize);
            pageBuffer.E237(0);
            pageBuffer.DIS236(moreSize);
        }
        return 0;
    }

    private void sendSample() {
        // Microseconds from the granule and streamInfo.y195: granule 96000 with y195 48000 gives
        // 2000000, and a y195 of 0 throws ArithmeticException.
        long timeUs = (granulePosition * 1000000L) / tUj507.Jk198(streamInfo).y195;
        tUj507.Jk198(trackOutput)
                .OK55193(timeUs, 1, bytesInPage, 0, null);
    }

    /**
     * Looks for the next page in the buffer and returns its granule position, or -1 if none is
     * found. If {@code resync} is true, the search goes on up to the minimum page size before the
     * end of the buffer.
     */
    private long findPage(CJcYfS3pY497 buffer, boolean resync) {
        ooqBH4471.y195(streamInfo);
        int i;
        // Candidate starts run from the current position to 16 bytes before the limit; the
        // position is set to i before and after each test because the test can move it.
        for (i = buffer.AE9y196(); i <= buffer.qt197() - 16; i++) {
            buffer.E237(i);
            if (VoyVoAn2Q2495.k194(
                    buffer, streamInfo, setupHeaderLength, pageHolder)) {
                // Found a valid page
                buffer.E237(i);
                return pageHolder.Jc191;
            }
        }
        // A test that runs off the data throws IndexOutOfBoundsException and counts as no match,
        // and a match here also requires the position to lie within the limit.
        if (resync) {
            // Continue the search over the positions near the end of the data.
            for (; i <= buffer.qt197() - pageSize; i++) {
                buffer.E237(i);
                boolean pageFound =
                        false;
                try {
                    pageFound =
                            VoyVoAn2Q2495.k194(
                                    buffer,
                                    streamInfo,
                                    setupHeaderLength,
                                    pageHolder);
                } catch (IndexOutOfBoundsException e) {
                    // Treated as no page found.
                }
                if (buffer.AE9y196() <= buffer.qt197() && pageFound) {
                    buffer.E237(i);
                    return pageHolder.Jc191;
                }
            }
            // With no page in the final data, the position moves to the limit, so readSamples
            // writes every remaining byte into the current sample.
            buffer.E237(buffer.qt197());
        } else {
            // Stops at the first untested position so the last bytes are searched again after more
            // data is read.
            buffer.E237(i);
        }
        return -1;
    }

    @Override
    public List AE9y196() {
        return c2Rf8487.Jc191(this);
    }

    @Override
    public iDSTaM488 k194() {
        return c2Rf8487.b5bM192(this);
    }

    private void readMetadata(rjM489 input) throws IOException {
        // MIDDLDY496.k194 receives the inverse of skipMetadata, and its result is kept as is even
        // when null.
        metadata = MIDDLDY496.k194(input, !skipMetadata);
        readState = 1;
    }
}

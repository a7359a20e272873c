/*
 * Connects a pWXf475 base to the stream info for timestamp-based seeking. The constructor forwards
 * values taken from streamReader and a method reference to its NQk199, along with a
 * TimestampScanner. On each search step, the scanner peeks for the next two page granules after
 * the current input position and compares them with the target.
 */
package app.extractor.ogg;

import gJ6O331.VoyVoAn2Q2495;
import gJ6O331.pWXf475;
import gJ6O331.rjM489;
import gJ6O331.vtvh498;

import java.io.IOException;

final class TimestampSeeker extends pWXf475 {

    /**
     * The second argument goes only to the scanner's page tests; the third and fourth go to the
     * base unchanged.
     */
    public TimestampSeeker(
            vtvh498 streamReader, int firstPayloadPageSize, long firstPayloadPageGranulePosition, long firstPayloadPageEndPosition) {
        super(
                streamReader::NQk199,
                new TimestampScanner(streamReader, firstPayloadPageSize),
                streamReader.AE9y196(),
                0L,
                streamReader.Ru200,
                firstPayloadPageGranulePosition,
                firstPayloadPageEndPosition,
                streamReader.k194(),
                Math.max(6, streamReader.OK55193));
    }

    private static final class TimestampScanner implements FM7RU5u476 {

        private final vtvh498 streamReader;
        private final int firstPayloadPageSize;
        private final VoyVoAn2Q2495.ooqBH4471 scanTimestampVc;

        private TimestampScanner(vtvh498 streamReader, int firstPayloadPageSize) {
            this.streamReader = streamReader;
            this.firstPayloadPageSize = firstPayloadPageSize;
            scanTimestampVc = new VoyVoAn2Q2495.ooqBH4471();
        }

        @Override
        public void b5bM192() {
            gJ6O331.FM7RU5u476.Jc191(this);
        }

        @Override
        public pWXf475_2 Jc191(rjM489 input, long targetTimestamp) throws IOException {
            // previousPageOffset keeps the read position from before the search, since only the
            // peek position moves here.
            long previousPageOffset = input.getPosition();
            long previousPageSearchPosition = findNextSync(input);
            long ceilingPosition = input.getPeekPosition();
            // Skipping max(6, OK55193) bytes past the first match keeps the second search from
            // finding the same page again.
            input.advancePeekPosition(Math.max(6, streamReader.OK55193));
            long nextPageSearchPosition = findNextSync(input);
            long ceilingPositionGranulePosition = input.getPeekPosition();

            // Target in [first, second) returns y195(ceilingPosition); target at or past the
            // second returns AE9y196 with the second granule and the peek position left by the
            // second search; target below the first returns k194 with the first granule and the
            // starting read position. Example: granules 1000 and 2000 with target 1500 take the
            // first case.
            if (previousPageSearchPosition <= targetTimestamp
                    && nextPageSearchPosition > targetTimestamp) {
                return pWXf475_2.y195(ceilingPosition);
            } else if (nextPageSearchPosition <= targetTimestamp) {
                return pWXf475_2.AE9y196(
                        nextPageSearchPosition, ceilingPositionGranulePosition);
            }
            return pWXf475_2.k194(previousPageSearchPosition, previousPageOffset);
        }

        private long findNextSync(rjM489 input) throws IOException {
            // Steps the peek position one byte at a time until the page test accepts or only 6 or
            // fewer bytes remain before the end.
            while (input.getPeekPosition() < input.getLength() - 6
                    && !VoyVoAn2Q2495.Jk198(input, streamReader, firstPayloadPageSize, scanTimestampVc)) {
                input.advancePeekPosition(1);
            }
            if (input.getPeekPosition() < input.getLength() - 6) {
                return scanTimestampVc.Jc191;
            } else {
                // No match: the peek position moves to the end of the input and Ru200 is returned
                // as the granule. Example: length 1000 and peek 995 advance by 5.
                input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
                return streamReader.Ru200;
            }
        }
    }
}

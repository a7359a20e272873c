/*
 * Supplies extractor arrays: createExtractors returns a new array holding one new OggExtractor on
 * every call, and the other three overrides pass this factory to static helpers in tQ6Ba8493 and
 * return their result.
 */
package app.extractor.ogg;

import WYur351.Kbtqew4Q0a490;

import android.net.Uri;

import gJ6O331.OOWIGR4I494;
import gJ6O331.iDSTaM488;
import gJ6O331.tQ6Ba8493;

import java.util.Map;

/** Factory for {@link OggExtractor} instances. */
public final class OggExtractorFactory implements OOWIGR4I494 {

    @Override
    public final iDSTaM488[] createExtractors() {
        return OggExtractor.getExtractors();
    }

    @Override
    public iDSTaM488[] OK55193(
            Uri uri, Map responseHeaders) {
        return tQ6Ba8493.Jc191(this, uri, responseHeaders);
    }

    @Override
    public OOWIGR4I494 Jc191(Kbtqew4Q0a490.ooqBH4471 options) {
        return tQ6Ba8493.OK55193(this, options);
    }

    @Override
    public OOWIGR4I494 b5bM192(boolean constantBitrateSeeking) {
        return tQ6Ba8493.b5bM192(this, constantBitrateSeeking);
    }
}

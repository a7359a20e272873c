package app.script;

import app.media.AssetResources;

import com.jalvivan.ads.FullscreenAdActivity;
import com.jalvivan.ads.Launch;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Starts the game engine the way the program does: the launcher comes up with the string table
 * Launch writes, and its first frame starts the engine, whose modules read their data files.
 * Data files are written first, under the names the string table gives them.
 */
public final class EngineStart {
    private EngineStart() {
    }

    /** Fills AssetResources' tables with the strings Launch writes, so file names can be built before the launch. */
    public static void tables() {
        for (int i = 0; i < 16; i++) {
            AssetResources.pathParts[i] = "p" + i + "/";
            AssetResources.prefixTable[i] = "pre" + i;
            AssetResources.suffixTable[i] = "suf" + i;
        }
        for (int i = 0; i < 17; i++) {
            AssetResources.segments[i] = i == 0 ? Launch.DISPLAY : "seg" + i;
        }
    }

    public static void write(StringBuilder name, byte[] data) throws IOException {
        Launch.write(name.toString(), data);
    }

    /** The engine's text table (slot 3): a short count, then one UTF string per text id. */
    public static void writeTexts(String... texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(texts.length);
        for (String text : texts) {
            out.writeUTF(text);
        }
        write(AssetResources.appendSlot3(new StringBuilder()), bytes.toByteArray());
    }

    /** Launches (Launch drops a previous test's engine and writes the launcher's data), then runs the first frame. */
    public static FullscreenAdActivity start() throws IOException {
        FullscreenAdActivity host = Launch.start(1280, 720).get();
        host.renderFrame();
        return host;
    }
}

package updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.script.EngineStart;
import app.store.ModuleHost;

import com.sun.net.httpserver.HttpServer;

import common.Md5Hasher;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's start reads the updater's URLs and fetches each listed file whose MD5 differs from the local copy. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /** The config file's name: segment 1 of the string table that Launch writes. */
    private static final String CONFIG = "seg1";
    private static final String CHANGED = "upd/changed.bin";
    private static final String UNCHANGED = "upd/same.bin";

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        for (String name : new String[]{CONFIG, CHANGED, UNCHANGED}) {
            new File(ModuleHost.root(), name).delete();
        }
    }

    @Test
    public void startFetchesOnlyTheChangedFileIntoTheStorageRoot() throws Exception {
        byte[] fresh = {1, 2, 3};
        byte[] same = {4, 5};
        ModuleHost.write(CHANGED, new byte[]{9});
        ModuleHost.write(UNCHANGED, same);

        // The update URL gives the list's URL; the list is the files' base URL, '#', then the JSON.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        String list = base + "files/#" + new JSONObject().put("Array", new JSONArray()
                .put(new JSONObject().put("file", UNCHANGED).put("md5", Md5Hasher.md5(same)))
                .put(new JSONObject().put("file", CHANGED).put("md5", Md5Hasher.md5(fresh))));
        Map<String, byte[]> bodies = Map.of("/update", (base + "list").getBytes("UTF-8"), "/list", list.getBytes("UTF-8"),
                "/files/" + CHANGED, fresh, "/files/" + UNCHANGED, same);
        List<String> fetched = new CopyOnWriteArrayList<>();
        server.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(base + "files/");
        out.writeUTF(base + "upload");
        out.writeUTF(base + "update");
        ModuleHost.write(CONFIG, bytes.toByteArray());

        EngineStart.start();
        File changed = new File(ModuleHost.root(), CHANGED);
        for (long end = System.currentTimeMillis() + 5000; changed.length() != fresh.length && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertArrayEquals(fresh, Files.readAllBytes(changed.toPath()));
        // The unchanged file comes first in the list: had it been fetched, it would be here already.
        assertEquals(List.of("/update", "/list", "/files/" + CHANGED), fetched);
    }
}

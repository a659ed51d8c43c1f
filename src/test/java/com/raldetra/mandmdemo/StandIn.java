package com.raldetra.mandmdemo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * Runs the server stand-in (stubs/server.py) for a test: {@code @Rule public StandIn server = new
 * StandIn();} serves stubs/content.json, {@code new StandIn(json)} a content file holding that JSON
 * (which {@link #content(String)} may rewrite mid-test: the stand-in reads it on every request).
 * Each start gets a fresh state directory; the stand-in is stopped after the test (or when this JVM
 * ends: it watches its standard input). It listens on the system property stand.in.address
 * (127.0.0.1 unless given), where the settings point the code's host names.
 */
public class StandIn extends ExternalResource {

    public static final String ADDRESS = System.getProperty("stand.in.address", "127.0.0.1");
    public final File contentFile;
    public File state;
    private final String json;
    private Process process;

    public StandIn() {
        this(new File("stubs/content.json"), null);
    }

    public StandIn(String json) {
        this(null, json);
    }

    /** Serves the given content file (its files/ folder beside it). */
    public StandIn(File contentFile) {
        this(contentFile, null);
    }

    private StandIn(File contentFile, String json) {
        this.json = json;
        try {
            this.contentFile = contentFile != null ? contentFile : File.createTempFile("content", ".json");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Replaces the content the stand-in serves (only for a StandIn made from JSON). */
    public void content(String json) throws IOException {
        Files.write(contentFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void before() throws Exception {
        if (json != null) {
            content(json);
        }
        state = Files.createTempDirectory("stand-in").toFile();
        File log = new File(state, "server.log");
        process = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), ADDRESS,
                contentFile.getAbsolutePath(), state.getAbsolutePath(), "--watch-stdin")
                .redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 200; i++) {
            if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("listening")) {
                return;
            }
            if (!process.isAlive()) {
                break;
            }
            Thread.sleep(50);
        }
        after();
        throw new IllegalStateException("the stand-in did not start: "
                + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    @Override
    public void after() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
    }
}

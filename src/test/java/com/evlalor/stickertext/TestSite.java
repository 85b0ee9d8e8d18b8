package com.evlalor.stickertext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StickerServer;

/**
 * A site for the stand-in server made in a temporary folder, with SST's addresses pointed at it:
 * pack "love" (a zip with tray.png and three stickers, four previews), a category image and a
 * background. Served while a test runs.
 */
public class TestSite extends ExternalResource {

    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    File root;
    StickerServer server;

    @Override
    protected void before() throws IOException {
        root = Files.createTempDirectory("site").toFile();
        File pack = new File(root, "love");
        pack.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pack, "love.zip")))) {
            for (String name : new String[]{"tray.png", "1.webp", "2.webp", "3.webp"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(PNG);
            }
        }
        Files.write(new File(pack, "title.txt").toPath(), "Love Pack".getBytes());
        for (int i = 1; i <= 4; i++) {
            write("love/" + i + ".webp");
        }
        write("images/love1.png");
        write("back/back3.png");
        server = new StickerServer(root);
        SST.getInstance().baseUrls = server.baseUrls();
    }

    void write(String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper, letting background threads work, until the condition holds.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.call());
    }
}

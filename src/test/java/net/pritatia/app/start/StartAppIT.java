/*
 * Launches the packaged program three times, each in its own temporary working directory with
 * different UserData files, and checks its console log and REST endpoints under /rest/start/. The
 * processes start once per class and all tests share them, so confirming graphics or quitting
 * changes what later tests on that process see.
 */
package net.pritatia.app.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the packaged program as the README does and calls it over HTTP as the start screen does.
 */
class StartAppIT {
    private static Game full;
    private static Game partial;
    private static Game empty;

    @BeforeAll
    static void start() throws Exception {
        // Arguments alternate file name and content: a valid debug file, pending graphics changes
        // and a selection for all three kinds.
        full = new Game("debug.json", "{\"useCompetitionServer\":\"local\"}", "graphics.json", "{\"pending\":true}",
                "selection.json", "{\"series\":\"gt-cup\",\"track\":\"lakeside\",\"car\":\"coupe\"}");
        // The lone brace is unparseable JSON, and the expected selection output shows the track id
        // "unnamed" has no name.
        partial = new Game("debug.json", "{", "selection.json", "{\"track\":\"unnamed\"}");
        empty = new Game();
    }

    @Test
    void startLogsTheDebugConfiguration() throws Exception {
        assertTrue(full.log().contains("Found debug configuration: DebugConfig[useCompetitionServer='local']"));
        assertTrue(partial.log().contains("Error reading debug configuration: "));
        assertTrue(empty.log().contains("Debug configuration not found."));
    }

    @Test
    void selectionIsNamedInEnglish() throws Exception {
        assertEquals("{\"series\":{\"id\":\"gt-cup\",\"name\":\"GT Cup\"},\"track\":{\"id\":\"lakeside\",\"name\":"
                + "\"Lakeside Raceway\"},\"car\":{\"id\":\"coupe\",\"name\":\"GT Coupe\"}}", full.call("selection", null).body());
        // The null name is dropped, and the unselected series and car keys are absent altogether.
        assertEquals("{\"track\":{\"id\":\"unnamed\"}}", partial.call("selection", null).body());
    }

    @Test
    void startRaceLeavesTheGarageFirst() throws Exception {
        full.call("startRace", "");
        // The newline inside the expected text requires both lines to be adjacent, with the garage
        // line first.
        assertTrue(full.log().contains("Left the garage.\nNavigating: NAV_RACE_SINGLE"));
    }

    @Test
    void quitGameEndsTheProcess() throws Exception {
        empty.call("quitGame", "");
        assertTrue(empty.process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, empty.process.exitValue());
    }

    @Test
    void onlyWebUrlsAreOpened() throws Exception {
        assertEquals(204, full.call("openExternalBrowserToURL", "http://localhost/").statusCode());
        for (String url : new String[] {"mailto:player@localhost", "/start/index.html"}) {
            HttpResponse<String> refused = full.call("openExternalBrowserToURL", url);
            // Both a non-web scheme and a relative URL are refused with status 500 and the reason
            // in the body.
            assertEquals(500, refused.statusCode());
            assertTrue(refused.body().contains("Only http and https URLs can be opened"));
        }
    }

    @Test
    void confirmingGraphicsChangesEndsPending() throws Exception {
        assertEquals("{\"pending\":true}", full.call("graphics/status", null).body());
        full.call("graphics/confirmgraphicschanges", "");
        assertEquals("{\"pending\":false}", full.call("graphics/status", null).body());
        assertEquals("{\"pending\":false}", Files.readString(full.dir.resolve("UserData/graphics.json")));
    }

    @Test
    void startPageIsServed() throws Exception {
        // Resolving against /rest/start/ climbs two levels, so this fetches /start/index.html.
        assertTrue(full.call("../../start/index.html", null).body().contains("Start race"));
    }

    /** The program on a free port, in a directory of its own with the given UserData files. */
    static class Game {
        /**
         * Becomes the game's working directory, so relative UserData paths land here.
         */
        final Path dir = Files.createTempDirectory("game");
        final Process process;
        int port;

        Game(String... files) throws Exception {
            Files.createDirectory(dir.resolve("UserData"));
            // Files come as name, content pairs; an odd count throws on the missing content.
            for (int i = 0; i < files.length; i += 2) {
                Files.writeString(dir.resolve("UserData/" + files[i]), files[i + 1]);
            }
            // Port 0 lets the system pick a free port; the socket closes before the game is
            // started on it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Output and errors both go to the log file, which log() reads back.
            process = new ProcessBuilder("java", "-Dorg.osgi.service.http.port=" + port, "-Dfelix.auto.deploy.dir="
                    + Path.of("target/bundle").toAbsolutePath(), "-jar", Path.of("target/felix.jar").toAbsolutePath()
                    .toString()).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("log")
                    .toFile()).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            // Polls up to 240 times, 250 ms apart, about a minute; if the game never answers, the
            // constructor still returns and the tests fail later.
            for (int i = 0; i < 240; i++) {
                try {
                    if (call("selection", null).statusCode() == 200) {
                        return;
                    }
                } catch (IOException e) {
                    // Not listening yet.
                }
                Thread.sleep(250);
            }
        }

        // GETs the path under /rest/start/, or POSTs the body there.
        HttpResponse<String> call(String path, String body) throws Exception {
            var request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/rest/start/").resolve(path));
            // A null body keeps the builder's default GET; any other body, even an empty one,
            // makes a POST.
            return HttpClient.newHttpClient().send((body == null ? request : request.POST(
                    HttpRequest.BodyPublishers.ofString(body))).build(), HttpResponse.BodyHandlers.ofString());
        }

        String log() throws IOException {
            return Files.readString(dir.resolve("log"));
        }
    }
}

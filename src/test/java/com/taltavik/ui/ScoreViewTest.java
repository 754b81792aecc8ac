/*
 * Runs the hi-scores screen on a shared HeadlessGame against a local ScoreServer or a hand-made
 * HttpServer, each bound to a loopback port and named to the screen through the scoreserver.url
 * system property. Each visit goes through openScores, which switches state, waits for loading to
 * end and then reads the screen's fields. The tests cover a normal answer, a refused connection
 * and the retry that follows, garbled answers, and the UUID kept in Preferences.
 */
package com.taltavik.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.HeadlessGame;
import com.taltavik.game.GameManager;
import com.taltavik.game2.GameMain;
import com.taltavik.game2.MenuScreen;
import com.taltavik.game3.GameApp;
import com.taltavik.game3.Preferences;
import com.taltavik.scoreserver.ScoreServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * The hi-scores screen against the score-server stand-in on a free local port.
 */
class ScoreViewTest {

    /**
     * One game serves all tests; the player name and high score set here are what each visit sends
     * to the server.
     */
    static HeadlessGame game;
    /**
     * Set by each test and stopped after it; null when the test has already stopped its server.
     */
    HttpServer server;

    @BeforeAll
    static void start() {
        game = new HeadlessGame();
        game.run(() -> {
            GameApp.playerName = "Tess & Co";
            GameApp.instance.highScore = 4200;
        });
    }

    @AfterAll
    static void exit() {
        game.exit();
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    void useServer(HttpServer running) {
        server = running;
        // The port comes from the running server, so starting on port 0 works with whatever free
        // port it took.
        System.setProperty("scoreserver.url", "http://127.0.0.1:" + running.getAddress().getPort() + "/scores/MrWorm.php");
    }

    static Object field(String name) {
        return HeadlessGame.field(GameManager.currentCanvas, name);
    }

    static void openScores() {
        game.run(() -> GameMain.changeState(217));
        assertInstanceOf(ScoreView.class, GameManager.currentCanvas);
        // State 217 must bring up ScoreView; the loading flag is then polled for up to 10 s,
        // because the request is answered asynchronously.
        assertTrue(game.waitFor(() -> !(Boolean) field("loading"), 10000));
    }

    static void drag(int x, int y) {
        game.run(() -> {
            game.app.touchDown(x, y, 0, 0);
            // A 2-pixel drag ending at the start point acts as a press: (60, 770) is back or No,
            // (420, 770) is Yes.
            game.app.touchDragged(x + 2, y, 0);
            game.app.touchUp(x + 2, y, 0, 0);
        });
    }

    @Test
    void showsTheScoresAndTheRankThenBackLeadsToTheMenu() throws IOException {
        useServer(ScoreServer.start(0));
        openScores();
        assertEquals(true, field("showingScores"));
        String[] names = (String[]) field("names");
        String[] scores = (String[]) field("scores");
        assertEquals("Tess & Co", names[0]);
        assertEquals("4200", scores[0]);
        assertEquals("-", names[1]);
        // The server pads its answer to 30 rows with "-" and 0, so index 29 is the last padded
        // row; with one player the rank is 1.
        assertEquals("0", scores[29]);
        assertEquals("1", field("rank"));
        drag(60, 770);
        assertTrue(game.waitFor(() -> GameManager.currentCanvas instanceof MenuScreen, 2000));
    }

    @Test
    void serverDownAsksToRetryAndYesShowsTheScoresOnceItIsBack() throws IOException {
        // Starting and then stopping a server gives a port with nothing listening, so the first
        // visit fails; a new server started on the same port then answers the retry.
        HttpServer first = ScoreServer.start(0);
        int port = first.getAddress().getPort();
        first.stop(0);
        System.setProperty("scoreserver.url", "http://127.0.0.1:" + port + "/scores/MrWorm.php");
        openScores();
        assertEquals(true, field("connectionFailed"));
        server = ScoreServer.start(port);
        drag(420, 770);
        assertTrue(game.waitFor(() -> Boolean.TRUE.equals(field("showingScores")), 10000));
        assertEquals("Tess & Co", ((String[]) field("names"))[0]);
    }

    @Test
    void noAfterAFailureLeadsToTheMenu() {
        // Nothing is expected to listen on port 1, so the connection is refused.
        System.setProperty("scoreserver.url", "http://127.0.0.1:1/scores/MrWorm.php");
        openScores();
        assertEquals(true, field("connectionFailed"));
        drag(60, 770);
        assertTrue(game.waitFor(() -> GameManager.currentCanvas instanceof MenuScreen, 2000));
    }

    @Test
    void aShortOrGarbledAnswerAsksToRetry() throws IOException {
        // An empty body, a single pair with no rank, and a string with no separators must all show
        // the retry prompt, not the scores.
        for (String answer : new String[] {"", "Tess|4200|", "no separators at all"}) {
            HttpServer garbled = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            garbled.createContext("/", exchange -> {
                byte[] body = answer.getBytes();
                // A length of -1 tells HttpServer to send no body at all, which is how the empty
                // answer is produced.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            garbled.start();
            useServer(garbled);
            openScores();
            assertEquals(true, field("connectionFailed"), answer);
            assertEquals(false, field("showingScores"));
            garbled.stop(0);
        }
        // Each garbled server has already been stopped inside the loop, so this clears the field
        // to keep stopServer from stopping it again.
        server = null;
    }

    @Test
    void theUuidIsMadeOnceAndSentOnEveryVisit() throws IOException {
        useServer(ScoreServer.start(0));
        openScores();
        String uuid = Preferences.get("UUID");
        assertNotNull(uuid);
        openScores();
        assertEquals(uuid, Preferences.get("UUID"));
        String[] names = (String[]) field("names");
        // The server keys players by UUID, so the second visit with the same UUID still leaves one
        // named row followed by padding.
        assertArrayEquals(new String[] {"Tess & Co", "-"}, Arrays.copyOf(names, 2));
    }
}

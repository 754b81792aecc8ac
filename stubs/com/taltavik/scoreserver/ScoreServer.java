package com.taltavik.scoreserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's global hi-score server, which cannot be had here. It listens on
 * 127.0.0.1 and answers GET ...?UUID=&fname=&score= by keeping each UUID's name and best score in
 * memory, then sending the 30 best as "name|score|" pairs, best first and padded with "-|0|", and
 * the asking UUID's rank as "rank|".
 * Start: java ... com.taltavik.scoreserver.ScoreServer PORT
 */
public class ScoreServer {

    static final int rows = 30;

    private final Map<String, String> names = new HashMap<>();
    private final Map<String, Integer> bestScores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Score server on http://127.0.0.1:" + server.getAddress().getPort() + "/scores/MrWorm.php");
    }

    /**
     * Port 0 takes a free port; the server's address tells which.
     */
    public static HttpServer start(int port) throws IOException {
        ScoreServer scores = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = scores.answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    synchronized String answer(String query) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String uuid = parameters.getOrDefault("UUID", "");
        int score;
        try {
            score = Integer.parseInt(parameters.getOrDefault("score", "0"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        names.put(uuid, parameters.getOrDefault("fname", ""));
        bestScores.merge(uuid, score, Math::max);

        List<String> ranking = new ArrayList<>(bestScores.keySet());
        ranking.sort((a, b) -> bestScores.get(b) - bestScores.get(a));
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            if (i < ranking.size()) {
                answer.append(names.get(ranking.get(i))).append('|').append(bestScores.get(ranking.get(i))).append('|');
            } else {
                answer.append("-|0|");
            }
        }
        return answer.append(ranking.indexOf(uuid) + 1).append('|').toString();
    }
}

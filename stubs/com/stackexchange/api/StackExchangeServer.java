/*
 * Stand-in for the Stack Exchange API server, which can't be had here: a plain HTTP server on
 * 127.0.0.1 that answers /2.2/questions and /2.2/similar from a JSON file of questions
 * ({"items":[…]}, the API's own item shape plus score and last_activity_date).
 *
 * Only questions carrying the `tagged` tag are answered. `sort`, in any case: activity by
 * last_activity_date, votes by score, creation by creation_date, and hot, week and month by score
 * among the questions created in the last day, week and month (by this machine's clock); relevance
 * (similar) by how many words the question's title shares with `title`, questions sharing none
 * left out. `order` desc (the default) or asc.
 *
 * Run alone: java -cp target/classes:<android-all jar, for org.json> com.stackexchange.api.StackExchangeServer PORT FILE
 */
package com.stackexchange.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StackExchangeServer {
    private static final long DAY = 24 * 60 * 60;

    public static void main(String[] args) throws IOException, JSONException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Stack Exchange stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the questions in the file on 127.0.0.1 at the port (0: any free one). */
    public static HttpServer start(int port, String file) throws IOException, JSONException {
        final JSONArray questions = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getJSONArray("items");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/2.2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (!path.equals("/2.2/questions") && !path.equals("/2.2/similar")) {
                        status = 404;
                        body = "{\"error_message\":\"no method found with this name\"}";
                    } else {
                        body = answer(questions, path.endsWith("similar"), parameters(exchange.getRequestURI().getRawQuery()));
                    }
                } catch (JSONException e) {
                    status = 500;
                    body = "{\"error_message\":\"" + e.getMessage() + "\"}";
                }
                // The body goes out uncompressed, whereas the real API always compresses its
                // responses with gzip or deflate.
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    static String answer(JSONArray questions, boolean similar, Map<String, String> parameters) throws JSONException {
        // Every parameter but tagged, sort, title and order is ignored, so page, pagesize and date
        // bounds change nothing, and a missing site, which the real API rejects, passes.
        String tagged = parameters.get("tagged");
        String sort = parameters.getOrDefault("sort", similar ? "relevance" : "activity").toLowerCase(Locale.ROOT);
        Set<String> titleWords = words(parameters.getOrDefault("title", ""));
        long now = System.currentTimeMillis() / 1000;
        long since = sort.equals("hot") ? now - DAY : sort.equals("week") ? now - 7 * DAY : sort.equals("month") ? now - 30 * DAY : Long.MIN_VALUE;

        final Map<JSONObject, Long> keys = new HashMap<>();
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            // The whole tagged value must match one tag, whereas the real API reads it as a
            // semicolon-separated list and keeps only questions having all of those tags.
            if ((tagged != null && !tags(question).contains(tagged)) || question.getLong("creation_date") < since) {
                continue;
            }
            long key;
            if (similar) {
                Set<String> shared = words(question.getString("title"));
                shared.retainAll(titleWords);
                if (shared.isEmpty()) {
                    continue;
                }
                key = shared.size();
            } else if (sort.equals("activity")) {
                key = question.getLong("last_activity_date");
            } else if (sort.equals("creation")) {
                key = question.getLong("creation_date");
            } else {
                key = question.getLong("score");
            }
            keys.put(question, key);
            items.add(question);
        }
        Comparator<JSONObject> byKey = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(keys.get(a), keys.get(b));
            }
        };
        Collections.sort(items, "asc".equals(parameters.get("order")) ? byKey : Collections.reverseOrder(byKey));
        // Every match comes back at once under items alone, whereas the real API pages results and
        // adds has_more and quota fields to the wrapper.
        return new JSONObject().put("items", new JSONArray(items)).toString();
    }

    private static List<String> tags(JSONObject question) throws JSONException {
        List<String> tags = new ArrayList<>();
        JSONArray array = question.getJSONArray("tags");
        for (int i = 0; i < array.length(); i++) {
            tags.add(array.getString(i));
        }
        return tags;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>(Arrays.asList(text.toLowerCase(Locale.ROOT).split("[^a-z0-9+#]+")));
        words.remove("");
        return words;
    }
}

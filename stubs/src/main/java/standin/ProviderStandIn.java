// Stand-in for the AI provider's HTTP API: a small OpenAI-compatible server on 127.0.0.1.
// Usage: ProviderStandIn PORT KEY MODEL... GET /v1/models lists the models; POST /v1/chat/completions
// answers from the request: it echoes the last user message, but answers a [TOOL_RESULT] message with
// one plain line quoting that result's first line. A Bearer key other than KEY gets 401.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class ProviderStandIn {
    private ProviderStandIn() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Arrays.asList(args).subList(2, args.length));
        System.out.println("provider stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/v1");
    }

    /** Port 0 takes a free port. */
    public static HttpServer start(int port, String key, List<String> models) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/models", exchange -> {
            if (authorized(exchange, key)) {
                reply(exchange, 200, Map.of("object", "list", "data", models.stream().map(id -> Map.of("id", id, "object", "model")).toList()));
            }
        });
        server.createContext("/v1/chat/completions", exchange -> {
            if (!authorized(exchange, key)) return;
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String system = "";
            String last = "";
            for (JsonElement m : request.getAsJsonArray("messages")) {
                String role = m.getAsJsonObject().get("role").getAsString();
                // The stub reads content only as a plain string, while the OpenAI chat API also
                // accepts content as an array of parts, which would fail here.
                String content = m.getAsJsonObject().get("content").getAsString();
                if (role.equals("system") && system.isEmpty()) system = content.lines().findFirst().orElse("");
                if (role.equals("user")) last = content;
            }
            System.out.println("[provider] " + request.get("model").getAsString() + ", " + request.getAsJsonArray("messages").size() + " messages; system: " + system);
            String answer = !last.startsWith("[TOOL_RESULT]") ? last
                : "Got the tool result: " + last.lines().skip(1).findFirst().orElse("").replaceAll("\\[/?[A-Z_]+\\]", "");
            // The reply holds only choices with index and message, unlike the OpenAI chat
            // completions response, which also carries id, model, usage and a finish_reason for
            // each choice.
            reply(exchange, 200, Map.of("choices", List.of(Map.of("index", 0, "message", Map.of("role", "assistant", "content", answer)))));
        });
        server.start();
        return server;
    }

    private static boolean authorized(HttpExchange exchange, String key) throws IOException {
        if (("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) return true;
        reply(exchange, 401, Map.of("error", Map.of("message", "invalid api key")));
        return false;
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

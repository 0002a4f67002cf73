// Stand-in for the AI provider's HTTP API: a small OpenAI-compatible server on 127.0.0.1.
// Usage: ProviderStandIn PORT KEY MODEL... GET /v1/models lists the models; POST /v1/chat/completions
// answers from the request: it echoes the last user message, but answers a [TOOL_RESULT] message with
// one plain line quoting that result's first line. A Bearer key other than KEY gets 401.
package standin;

import com.google.gson.JsonArray;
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
            if (!authorized(exchange, key)) return;
            JsonArray data = new JsonArray();
            for (String id : models) {
                JsonObject model = new JsonObject();
                model.addProperty("id", id);
                model.addProperty("object", "model");
                data.add(model);
            }
            JsonObject body = new JsonObject();
            body.addProperty("object", "list");
            body.add("data", data);
            reply(exchange, 200, body);
        });
        server.createContext("/v1/chat/completions", exchange -> {
            if (!authorized(exchange, key)) return;
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray messages = request.getAsJsonArray("messages");
            String system = "";
            String last = "";
            for (var m : messages) {
                String role = m.getAsJsonObject().get("role").getAsString();
                String content = m.getAsJsonObject().get("content").getAsString();
                if (role.equals("system") && system.isEmpty()) system = content.lines().findFirst().orElse("");
                if (role.equals("user")) last = content;
            }
            System.out.println("[provider] " + request.get("model").getAsString() + ", " + messages.size() + " messages; system: " + system);
            String answer = last;
            if (last.startsWith("[TOOL_RESULT]")) {
                String first = last.lines().skip(1).findFirst().orElse("").replaceAll("\\[/?[A-Z_]+\\]", "");
                answer = "Got the tool result: " + first;
            }
            JsonObject message = new JsonObject();
            message.addProperty("role", "assistant");
            message.addProperty("content", answer);
            JsonObject choice = new JsonObject();
            choice.addProperty("index", 0);
            choice.add("message", message);
            JsonArray choices = new JsonArray();
            choices.add(choice);
            JsonObject body = new JsonObject();
            body.add("choices", choices);
            reply(exchange, 200, body);
        });
        server.start();
        return server;
    }

    private static boolean authorized(HttpExchange exchange, String key) throws IOException {
        if (("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) return true;
        JsonObject error = new JsonObject();
        error.addProperty("message", "invalid api key");
        JsonObject body = new JsonObject();
        body.add("error", error);
        reply(exchange, 401, body);
        return false;
    }

    private static void reply(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

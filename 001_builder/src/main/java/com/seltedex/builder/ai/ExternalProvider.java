package com.seltedex.builder.ai;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of an OpenAI-compatible API. Every failure is a ProviderException whose message says
 * whether the host could not be reached or what status it answered.
 */
public final class ExternalProvider {
    private static final Gson GSON = new Gson();
    private static final HttpClient HTTP = HttpClient.newBuilder()
        .version(HttpClient.Version.HTTP_1_1)
        .connectTimeout(Duration.ofSeconds(10))
        .build();

    private ExternalProvider() {}

    public static List<String> fetchModels(String url, String key) {
        JsonObject body = send(HttpRequest.newBuilder(endpoint(url, "/models")).GET(), key);
        List<String> ids = new ArrayList<>();
        for (JsonElement model : body.getAsJsonArray("data")) {
            ids.add(model.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    public record Message(String role, String content) {}

    /** POST {url}/chat/completions with the model and messages: the first choice's content. */
    public static String chat(String url, String key, String model, List<Message> messages) {
        JsonObject request = new JsonObject();
        request.addProperty("model", model);
        request.add("messages", GSON.toJsonTree(messages));
        JsonObject body = send(HttpRequest.newBuilder(endpoint(url, "/chat/completions"))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(request))), key);
        return body.getAsJsonArray("choices").get(0).getAsJsonObject()
            .getAsJsonObject("message").get("content").getAsString();
    }

    static URI endpoint(String url, String path) {
        return URI.create(url.trim().replaceAll("/+$", "") + path);
    }

    static JsonObject send(HttpRequest.Builder request, String key) {
        HttpRequest built = request.header("Authorization", "Bearer " + key)
            .timeout(Duration.ofSeconds(120))
            .build();
        HttpResponse<String> response;
        try {
            response = HTTP.send(built, HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new ProviderException("unreachable: " + built.uri().getAuthority() + " (" + e.getClass().getSimpleName() + ")", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ProviderException("interrupted while calling " + built.uri(), e);
        }
        if (response.statusCode() / 100 != 2) {
            String text = response.body() == null ? "" : response.body();
            throw new ProviderException("HTTP " + response.statusCode() + ": " + (text.length() > 200 ? text.substring(0, 200) : text), null);
        }
        return JsonParser.parseString(response.body()).getAsJsonObject();
    }

    /** Shown as its message alone, also when a future wraps it. */
    public static final class ProviderException extends RuntimeException {
        ProviderException(String message, Throwable cause) {
            super(message, cause);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}

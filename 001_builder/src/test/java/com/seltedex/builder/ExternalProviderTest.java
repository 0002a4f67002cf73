package com.seltedex.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.seltedex.builder.ai.ExternalProvider;

import org.junit.jupiter.api.Test;

class ExternalProviderTest {
    @Test
    void fetchModelsReturnsTheIdsOrSaysWhatFailed() throws Exception {
        String url = Game.provider(List.of("a", "b (web)"));
        assertEquals(List.of("a", "b (web)"), ExternalProvider.fetchModels(url + "/", Game.KEY));

        RuntimeException unauthorized = assertThrows(RuntimeException.class, () -> ExternalProvider.fetchModels(url, "wrong"));
        assertTrue(unauthorized.toString().startsWith("HTTP 401"), unauthorized.toString());

        RuntimeException closed = assertThrows(RuntimeException.class, () -> ExternalProvider.fetchModels("http://127.0.0.1:1/v1", Game.KEY));
        assertTrue(closed.toString().startsWith("unreachable: 127.0.0.1:1"), closed.toString());
    }
}

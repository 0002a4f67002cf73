// Stand-in for the game (Minecraft 26.2): translations from assets/<namespace>/lang/<code>.json on the classpath
// (the current language, then en_us, then the key itself).
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private String code = "en_us";
    private final Map<String, Map<String, String>> tables = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public String getCode() { return code; }

    public void select(String code) { this.code = code; }

    public String getOrDefault(String key) {
        String value = table(code).get(key);
        if (value == null) value = table("en_us").get(key);
        return value != null ? value : key;
    }

    public String format(String key, Object[] args) {
        String pattern = getOrDefault(key);
        if (args.length == 0) return pattern;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof net.minecraft.network.chat.Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private Map<String, String> table(String lang) {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        ModList.get().getMods().stream().map(ModContainer::getModId).forEach(namespaces::add);
        return tables.computeIfAbsent(lang + namespaces, k -> {
            Map<String, String> table = new HashMap<>();
            for (String ns : namespaces) {
                var in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/" + lang + ".json");
                if (in == null) continue;
                try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    table.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return table;
        });
    }
}

// Stand-in for the game: translations from assets/<namespace>/lang/<code>.json on the classpath
// (the current language, then en_us, then the key itself).
package net.minecraft.locale;

import com.google.gson.Gson;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static final Language INSTANCE = new Language();
    private String code = "en_us";
    private final Map<String, Map<String, String>> tables = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public void select(String code) { this.code = code; }

    public String getOrDefault(String key) {
        return table(code).getOrDefault(key, table("en_us").getOrDefault(key, key));
    }

    public String format(String key, Object[] args) {
        Object[] plain = Stream.of(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            return String.format(getOrDefault(key), plain);
        } catch (IllegalFormatException e) {
            return getOrDefault(key);
        }
    }

    /** Read again when mods were added since: the game's namespace and each mod's. */
    @SuppressWarnings("unchecked")
    private Map<String, String> table(String lang) {
        // Tables are cached under language plus mod count, for example "en_us3" with three mods,
        // so adding a mod rereads the files; on a shared key the later namespace wins.
        return tables.computeIfAbsent(lang + ModList.get().getMods().size(), k -> {
            Map<String, String> table = new HashMap<>();
            Stream.concat(Stream.of("minecraft"), ModList.get().getMods().stream().map(ModContainer::getModId)).forEach(ns -> {
                var in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/" + lang + ".json");
                if (in != null) table.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            });
            return table;
        });
    }
}

// In-memory store of the backend stand-in: records (key/value maps) by kind, seeded from data.txt.
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    private final Map<String, List<Map<String, String>>> kinds = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    // one record a line: "kind | key=value | key=value ..."; '#' starts a comment line
    Store(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] parts = line.split("\\|");
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                r.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            all(parts[0].trim()).add(r);
        }
    }

    List<Map<String, String>> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    // records whose fields equal the given key/value pairs (case ignored)
    List<Map<String, String>> where(String kind, String... keyValues) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> r : all(kind)) {
            for (int i = 0; i < keyValues.length; i += 2)
                if (!keyValues[i + 1].equalsIgnoreCase(r.getOrDefault(keyValues[i], "")))
                    continue next;
            found.add(r);
        }
        return found;
    }

    Map<String, String> find(String kind, String... keyValues) {
        List<Map<String, String>> found = where(kind, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    // a new record with the next id of its kind (ids are never reused)
    Map<String, String> add(String kind, String... keyValues) {
        int id = lastIds.computeIfAbsent(kind, k -> all(k).stream().mapToInt(r -> Integer.parseInt(r.getOrDefault("id", "0"))).max().orElse(0)) + 1;
        lastIds.put(kind, id);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", String.valueOf(id));
        for (int i = 0; i < keyValues.length; i += 2)
            r.put(keyValues[i], keyValues[i + 1]);
        all(kind).add(r);
        return r;
    }
}

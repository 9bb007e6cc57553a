// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths ("mysql.host"), kept as nested maps in file order, with defaults behind them. */
public class FileConfiguration {
    public static class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }

    private final Options options = new Options();
    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    public Options options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults.values);
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        // A string such as "5" gives 0 here, whereas Bukkit parses it and returns 5.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public void set(String path, Object value) {
        put(values, path, value);
    }

    /** Top-level keys only; with copyDefaults those of the defaults too. */
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so nested paths never appear, unlike Bukkit, where true also
        // lists keys such as "mysql.host".
        Set<String> keys = new LinkedHashSet<>(values.keySet());
        if (options.copyDefaults) {
            keys.addAll(defaults.keySet());
        }
        return keys;
    }

    public void save(File file) throws IOException {
        Map<String, Object> out = values;
        if (options.copyDefaults) {
            out = new LinkedHashMap<>();
            merge(out, defaults);
            merge(out, values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(dumper).dump(out, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = map.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                map.put(keys[i], child);
            }
            map = (Map<String, Object>) child;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }

    /** Copies source into target; nested maps merge, and the keys become strings. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<?, ?> source) {
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                Object child = target.get(key);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    target.put(key, child);
                }
                merge((Map<String, Object>) child, (Map<?, ?>) entry.getValue());
            } else {
                target.put(key, entry.getValue());
            }
        }
    }
}

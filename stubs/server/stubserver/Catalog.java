package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read-only catalogue from the data file stubs/server/data.json: cities, stores (with their stock of
 * each car model), car models and bookable services. The file is found by System property
 * stub.data, else as stubs/server/data.json under the working directory or one of its parents.
 */
final class Catalog {
    final String source;
    final List<JsonObject> cities = new ArrayList<>();
    final List<JsonObject> stores = new ArrayList<>();
    final List<JsonObject> models = new ArrayList<>();
    final List<JsonObject> services = new ArrayList<>();
    final List<String> categories = new ArrayList<>();
    final BigDecimal newUserBalance;
    final String namePrefix;
    /** The new user's settings beside his balance (the "newUser" section: vipPoints, vipPointsDisplayFlag). */
    final JsonObject newUser;
    private final JsonObject root;

    private Catalog(Path file) {
        this.source = file.toString();
        JsonObject root;
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        root.getAsJsonArray("cities").forEach(e -> cities.add(e.getAsJsonObject()));
        root.getAsJsonArray("stores").forEach(e -> stores.add(e.getAsJsonObject()));
        root.getAsJsonArray("models").forEach(e -> models.add(e.getAsJsonObject()));
        root.getAsJsonArray("services").forEach(e -> services.add(e.getAsJsonObject()));
        root.getAsJsonArray("categories").forEach(e -> categories.add(e.getAsString()));
        JsonObject nu = root.getAsJsonObject("newUser");
        newUserBalance = new BigDecimal(nu.get("eBalance").getAsString());
        namePrefix = nu.get("namePrefix").getAsString();
        newUser = nu;
        this.root = root;
    }

    /** A top-level section of the data file (an empty array when it has none). */
    com.google.gson.JsonArray section(String key) {
        return root.has(key) && root.get(key).isJsonArray() ? root.getAsJsonArray(key) : new com.google.gson.JsonArray();
    }

    /** A top-level object of the data file (an empty object when it has none). */
    JsonObject object(String key) {
        return root.has(key) && root.get(key).isJsonObject() ? root.getAsJsonObject(key) : new JsonObject();
    }

    /** A city's setting from its data-file entry, or null when the city or the setting is missing. */
    JsonElement citySetting(long cityId, String key) {
        JsonObject c = city(cityId);
        return c != null && c.has(key) && !c.get(key).isJsonNull() ? c.get(key) : null;
    }

    static Catalog load() {
        return new Catalog(locate());
    }

    static Path locate() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path p = dir.resolve("stubs/server/data.json");
            if (Files.isRegularFile(p)) {
                return p;
            }
            p = dir.resolve("data.json");
            if (Files.isRegularFile(p) && dir.endsWith("stubs/server")) {
                return p;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stub data file not found: set -Dstub.data=/path/to/stubs/server/data.json");
    }

    JsonObject city(long cityId) {
        for (JsonObject c : cities) {
            if (c.get("cityId").getAsLong() == cityId) {
                return c;
            }
        }
        return null;
    }

    JsonObject cityByName(String name) {
        if (name == null) {
            return null;
        }
        for (JsonObject c : cities) {
            String n = c.get("cityName").getAsString();
            String a = c.get("abbrCityName").getAsString();
            if (name.equals(n) || name.equals(a) || n.startsWith(name) || name.startsWith(a)) {
                return c;
            }
        }
        return null;
    }

    JsonObject store(long id) {
        for (JsonObject s : stores) {
            if (s.get("id").getAsLong() == id || s.get("shopSeq").getAsLong() == id) {
                return s;
            }
        }
        return null;
    }

    List<JsonObject> storesOf(long cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stores) {
            if (cityId <= 0 || s.get("cityId").getAsLong() == cityId) {
                out.add(s);
            }
        }
        return out;
    }

    JsonObject model(long id) {
        for (JsonObject m : models) {
            if (m.get("goodsModelId").getAsLong() == id) {
                return m;
            }
        }
        return null;
    }

    JsonObject service(long id) {
        for (JsonObject s : services) {
            if (s.get("serviceId").getAsLong() == id) {
                return s;
            }
        }
        return null;
    }

    /** Cars of the model the store holds (0 when it holds none). */
    int stock(JsonObject store, long modelId) {
        JsonObject st = store.getAsJsonObject("stock");
        JsonElement n = st == null ? null : st.get(String.valueOf(modelId));
        return n == null ? 0 : n.getAsInt();
    }

    List<String> plates(JsonObject model) {
        List<String> out = new ArrayList<>();
        if (model.has("plates")) {
            model.getAsJsonArray("plates").forEach(e -> out.add(e.getAsString()));
        }
        return Collections.unmodifiableList(out);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

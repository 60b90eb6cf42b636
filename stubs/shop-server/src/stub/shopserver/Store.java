// Stands in for the shop's server (test/start-command only, not the real server): the one in-memory
// store. Tables are lists of rows (ordered maps of plain JSON values), seeded from every
// stubs/shop-server/data/*.json file: each file is an object {"table": [rows...], ...}; files are
// read in name order and rows of the same table are appended. reset() reloads them.
package stub.shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class Store {
    public static final String IMAGE_BASE = "https://www.shop.example/data/upload/";
    /** Fields whose seed values are image names, turned into image URLs by {@link #urls}. */
    private static final Set<String> IMAGE_FIELDS = Set.of("pic_url", "menu_img", "img_url", "image",
            "goods_image_url", "member_avatar", "cvspic", "sus_pic_url", "app_index_ad_pic", "gc_image_url",
            "store_avatar", "note_pics");
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();
    /** Uploaded files by path under IMAGE_BASE (served back as they came). */
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Store() { }

    public static File dataDir() {
        String dir = System.getProperty("shop.server.data");
        if (dir != null) return new File(dir);
        return new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/shop-server/data");
    }

    @SuppressWarnings("unchecked")
    static synchronized void load() {
        TABLES.clear();
        UPLOADS.clear();
        File[] files = dataDir().listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed data in " + dataDir().getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            try {
                Map<String, Object> seed = (Map<String, Object>) Json.parse(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Map.Entry<String, Object> e : seed.entrySet())
                    for (Object row : (List<Object>) e.getValue()) table(e.getKey()).add((Map<String, Object>) row);
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("bad seed file " + f + ": " + e.getMessage(), e);
            }
        }
    }

    // ---- tables -------------------------------------------------------------------------------------

    public static List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of a table whose field equals the value (compared as text). */
    public static List<Map<String, Object>> where(String table, String field, Object value) {
        return filter(table, r -> s(r, field).equals(String.valueOf(value)));
    }

    public static List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    /** The first row whose field equals the value, or null. */
    public static Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Adds a row, giving it the next number in idField (unless idField is null); returns the row. */
    public static Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
        if (idField != null) {
            long max = 0;
            for (Map<String, Object> r : table(table)) max = Math.max(max, (long) num(r, idField));
            row.put(idField, String.valueOf(max + 1));
        }
        table(table).add(row);
        return row;
    }

    public static boolean remove(String table, Predicate<Map<String, Object>> p) {
        return table(table).removeIf(p);
    }

    // ---- values -------------------------------------------------------------------------------------

    /** A field as text: "" when absent or null. */
    public static String s(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : v.toString();
    }

    /** A field as a number: 0 when absent or not numeric. */
    public static double num(Map<String, Object> row, String field) {
        try {
            return Double.parseDouble(s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money as the app shows it: "12.50". */
    public static String price(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    public static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    /** A random lower-case hex string of 2*bytes characters (keys, code keys). */
    public static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The index of a row picked at random, each row by its share of the "weight" field. */
    public static int pick(List<Map<String, Object>> rows) {
        double x = RANDOM.nextDouble() * rows.stream().mapToDouble(r -> num(r, "weight")).sum();
        int i = 0;
        while (i < rows.size() - 1 && (x -= num(rows.get(i), "weight")) >= 0) i++;
        return i;
    }

    public static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    /** An image name from the seed as a URL served by this stand-in (URLs and "" stay as they are). */
    public static String img(String name) {
        return name == null || name.isEmpty() || name.contains("://") ? (name == null ? "" : name) : IMAGE_BASE + name;
    }

    /** A deep copy of a seed value with the image names in IMAGE_FIELDS turned into URLs. */
    @SuppressWarnings("unchecked")
    public static <T> T urls(T value) {
        if (value instanceof Map) {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object v = e.getValue();
                if (IMAGE_FIELDS.contains(e.getKey()) && v instanceof String) v = img((String) v);
                else if (IMAGE_FIELDS.contains(e.getKey()) && v instanceof List)
                    v = ((List<Object>) v).stream().map(o -> img(String.valueOf(o))).collect(Collectors.toList());
                out.put(e.getKey(), urls(v));
            }
            return (T) out;
        }
        if (value instanceof List) return (T) ((List<Object>) value).stream().map(Store::urls).collect(Collectors.toList());
        return value;
    }

    /** Keeps an uploaded file and returns its URL. */
    public static String upload(String folder, String fileName, byte[] bytes) {
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String path = folder + "/" + token(8) + ext;
        UPLOADS.put(path, bytes);
        return IMAGE_BASE + path;
    }
}

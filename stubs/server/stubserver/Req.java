// Stand-in for the app's own backend: one request as the areas see it.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** A request's path (without host and the legacy "/LemonHeart/" prefix), its text parameters and uploaded files. */
final class Req {
    final String path;
    /** Query, urlencoded form and multipart text parts, decoded. */
    final Map<String, String> p = new HashMap<String, String>();
    /** Multipart file parts: part name -> bytes, and part name -> the file name sent. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileNames = new HashMap<String, String>();

    Req(String path) { this.path = path; }

    String get(String key) { return p.get(key); }

    /** The user the app names in the query (the guest placeholder when not logged in). */
    String phone() { return p.get("userPhoneNum"); }

    /** An integer parameter, or the default when it is missing or not a number. */
    int num(String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}

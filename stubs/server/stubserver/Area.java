// Stand-in for the app's own backend: one group of the app's requests.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** The requests of one part of the app, answered from the records in the Store. */
abstract class Area {
    /** The JSON answer (with "error") for the request, or null when its path is not this area's. */
    abstract JSONObject route(Req r, Store s) throws JSONException;

    /** An HTML page for a path ending in .html, or null when it is not this area's. */
    String page(String path, Store s) throws JSONException { return null; }

    /** A plain page of a record: its title, then each text as paragraphs (a line break starts a new one), escaped. */
    static String html(String title, String... texts) {
        StringBuilder body = new StringBuilder();
        for (String t : texts) body.append("<p>").append(escape(t).replace("\n", "</p><p>")).append("</p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The answer envelope: "error" is "" on success, else the text the screens show. */
    static JSONObject reply(String error) throws JSONException {
        return new JSONObject().put("error", error == null ? "" : error);
    }
}

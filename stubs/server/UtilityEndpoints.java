/*
 * Stand-in for the SDK init server (https://gameapi.usdk.example/index.php?c=app-pakageinfo) and the
 * image CDN (https://cdn.example/images/<name>.png). The init server answers the per-game settings an operator set with
 * setInitConfig for the request's gid (bugly/ad switches, notice, and an update only for a client whose
 * pkgVersionCode is below the configured latest one); no gid → code -1. The CDN draws a PNG of the size asked in the
 * query (w, h; default 64) in a colour derived from the image name.
 */
package server;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class UtilityEndpoints {

    /** Images the CDN holds: the share images of ShareDemoActivity and a float icon for the activities. */
    public static final String[] IMAGES = {"share_thumb.png", "share_image.png", "float_icon.png"};
    private static final Map<String, JSONObject> INIT_CONFIG = new ConcurrentHashMap<>();

    private UtilityEndpoints() {
    }

    /**
     * The operator's init settings of one game: buglyState, adState (int), noticeTitle, noticeMsg,
     * latestVersionCode (int), updateUrl, updateMsg; null removes them.
     */
    public static void setInitConfig(String gid, JSONObject config) {
        if (config == null) {
            INIT_CONFIG.remove(gid);
        } else {
            INIT_CONFIG.put(gid, config);
        }
    }

    static void register() {
        GameServer.route("gameapi.usdk.example/index.php?c=app-pakageinfo", request -> {
            String gid = request.param("gid");
            if (gid.isEmpty()) {
                return GameServer.Response.json(-1, "gid 不能为空", "");
            }
            JSONObject config = INIT_CONFIG.getOrDefault(gid, new JSONObject());
            JSONObject data = new JSONObject();
            if (config.has("buglyState")) {
                data.put("buglyConfig", new JSONObject().put("state", config.getInt("buglyState")));
            }
            if (config.has("adState")) {
                data.put("adConfig", new JSONObject().put("state", config.getInt("adState")));
            }
            if (config.has("noticeMsg")) {
                data.put("noticeConfig", new JSONObject().put("title", config.optString("noticeTitle"))
                        .put("msg", config.getString("noticeMsg")));
            }
            int clientVersion = parseInt(request.param("pkgVersionCode"), 0);
            if (config.has("updateUrl") && clientVersion < config.optInt("latestVersionCode")) {
                data.put("updateConfig", new JSONObject().put("updateUrl", config.getString("updateUrl"))
                        .put("updateMsg", config.optString("updateMsg")));
            }
            return GameServer.Response.json(1, "ok", data);
        });
        for (final String name : IMAGES) {
            GameServer.route("cdn.example/images/" + name, request -> {
                int w = Math.max(1, parseInt(request.param("w"), 64));
                int h = Math.max(1, parseInt(request.param("h"), 64));
                BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                int rgb = name.hashCode() & 0xffffff;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new GameServer.Response(200, "image/png", out.toByteArray());
            });
        }
    }

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

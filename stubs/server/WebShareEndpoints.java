/*
 * Stand-in for the game's activity, share and web servers: activities for a scene, the
 * share app ids, the share report and the web pages the in-SDK browser opens (they call the SDK through
 * window.sdkBridge.call); the images are UtilityEndpoints'. Answers are computed from the request fields.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class WebShareEndpoints {

    private WebShareEndpoints() {
    }

    static void register() {
        // Activities of a scene. "enter_game": two pages (daily limits 1 and 2) and the float icon; other scenes: one page.
        GameServer.route("hdapi.example/?c=c_entrance&a=ys_icon", request -> {
            String gameId = request.param("game_id");
            if (gameId.isEmpty()) {
                return GameServer.Response.json(0, "game_id 为空", null);
            }
            String scene = new JSONObject(request.param("source_ext").isEmpty() ? "{}" : request.param("source_ext"))
                    .optString("scene", "");
            JSONObject data = new JSONObject();
            if (scene.isEmpty()) {
                return GameServer.Response.json(1, "ok", data);
            }
            JSONArray list = new JSONArray();
            int pages = "enter_game".equals(scene) ? 2 : 1;
            for (int i = 1; i <= pages; i++) {
                String id = gameId + "_" + scene + "_" + i;
                list.put(new JSONObject()
                        .put("activity_id", id)
                        .put("page_url", "https://h5.sdk.example/activity/page.html?activity_id=" + id)
                        .put("daily_show_times", i)
                        .put("delay_show_seconds", i - 1));
            }
            data.put("activity_list", list);
            if ("enter_game".equals(scene)) {
                String id = gameId + "_float";
                data.put("float_icon", new JSONObject()
                        .put("float_side", 2)
                        .put("float_bottom_percent", 30)
                        .put("icon_url", "https://cdn.example/images/float_icon.png")
                        .put("page_url", "https://h5.sdk.example/activity/float.html?activity_id=" + id)
                        .put("activity_id", id));
            }
            return GameServer.Response.json(1, "ok", data);
        });

        // Share app ids of the game.
        GameServer.route("share.example/?c=c_wxshare&a=conf_info", request -> {
            String gameId = request.param("game_id");
            if (gameId.isEmpty()) {
                return GameServer.Response.json(0, "game_id 为空", null);
            }
            String hash = ChannelEndpoints.md5("share:" + gameId);
            JSONObject data = new JSONObject()
                    .put("wechat", new JSONObject().put("appid", "wx" + hash.substring(0, 16)))
                    .put("qq", new JSONObject().put("appid", String.valueOf(100000000L + Long.parseLong(hash.substring(0, 7), 16))));
            return GameServer.Response.json(1, "ok", data);
        });

        // Share report.
        GameServer.route("report.example/api/v1/gn/yf/scf/sdk_share_report", request -> {
            String type = request.param("type");
            String way = request.param("share_way");
            if (!(type.equals("local") || type.equals("app")) || !way.matches("[0-4]")) {
                return GameServer.Response.json(0, "参数错误", null);
            }
            return GameServer.Response.json(1, "ok", new JSONObject().put("type", type).put("share_way", way));
        });

        // Pages.
        page("h5.sdk.example/sdk_pay.html", "收银台");
        page("h5.sdk.example/sdkpage/personal.html", "个人信息收集清单");
        page("h5.sdk.example/sdkpage/thirdinfo.html", "第三方信息共享清单");
        page("h5.example/sdk_agreement.html", "用户协议");
        page("h5.sdk.example/activity/page.html", "活动");
        page("h5.sdk.example/activity/float.html", "活动");
        // Images (share images, float icon): UtilityEndpoints.
    }

    private static void page(String key, final String title) {
        GameServer.route(key, request -> {
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<String, String> e : request.query.entrySet()) {
                rows.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                    + "<script>function sdk(m,a){return window.sdkBridge?window.sdkBridge.call(m,JSON.stringify(a||{})):'';}"
                    + "window.sdkGetStepsCallback=function(s){document.getElementById('steps').textContent=s;};</script>"
                    + "</head><body><h3>" + title + "</h3><ul>" + rows + "</ul><p id=\"steps\"></p>"
                    + "<button onclick=\"sdk('sdkToast',{msg:'" + title + "'})\">提示</button>"
                    + "<button onclick=\"sdk('sdkGetSteps',{showToast:true})\">步数</button>"
                    + "<button onclick=\"sdk('sdkCloseBox')\">关闭</button></body></html>";
            return new GameServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

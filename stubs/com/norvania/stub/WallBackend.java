/*
 * Stands in for the integral-wall ("BaiTong") ad service of the com.baidu SDK: its POST endpoints
 * under /baibao/ (session, user/point/gain, user/task/get, user/point/get, user/task/finish,
 * user/wall/download), answered as {"status":int,"content":{...}}; the wall page
 * /baibao/index.jsp with its JS bridge calls (android.download/login/back); and the points shop
 * pages /shop/index and /shop/exchange, for the user whose uid the BDUSS cookie carries (the
 * sign-in stand-in's token is "<uid>-<random>"): an exchange takes the price off that user's wall
 * points or is refused when they are short. Points, task states, downloads and shop orders are kept
 * per user in memory.
 */
package com.norvania.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class WallBackend {

    // status codes of tongbao/web/ErrorEnum
    static final int SUCCEED = 0, PARAM_ERROR = 1, SESSION_EXPIRE = 2, TASK_INVALID = 201, POINT_INVALID = 203,
            APP_DOWNLOADED = 802;

    private final JSONArray tasks;
    private final JSONArray goods;
    private final List<JSONObject> wallApps = new ArrayList<JSONObject>();
    /** baiduId -> {available, gained, consumed} */
    private final Map<String, long[]> points = new HashMap<String, long[]>();
    /** user -> claimed task ids */
    private final Map<String, Set<Long>> claimedTasks = new HashMap<String, Set<Long>>();
    /** baiduId -> packages asked for / packages reported downloaded */
    private final Map<String, Set<String>> requested = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> downloaded = new HashMap<String, Set<String>>();
    /** baiduId -> shop orders */
    private final Map<String, List<String>> orders = new HashMap<String, List<String>>();

    WallBackend(JSONObject data) throws JSONException {
        tasks = data.getJSONArray("wall_tasks");
        goods = data.getJSONArray("shop_goods");
        JSONArray apps = data.getJSONArray("apps");
        for (int i = 0; i < apps.length() && wallApps.size() < 8; i += 3) {
            wallApps.add(apps.getJSONObject(i));
        }
    }

    /** POST /baibao/...?sessionId=: the body is the request's parameters as JSON. */
    synchronized String answer(String path, Map<String, String> query, String body, String base) throws JSONException {
        JSONObject p = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        for (Map.Entry<String, String> q : query.entrySet()) {
            if (!p.has(q.getKey())) p.put(q.getKey(), q.getValue());
        }
        if (path.endsWith("/session")) {
            return reply(SUCCEED, new JSONObject().put("sessionId", UUID.randomUUID().toString())
                    .put("serverKey", UUID.randomUUID().toString().substring(0, 16)));
        }
        // Any non-empty sessionId is accepted, including one that /session never issued; the real
        // service can answer SESSION_EXPIRE for a session it no longer holds.
        if (p.optString("sessionId").isEmpty()) {
            return reply(SESSION_EXPIRE, null);
        }
        if (path.endsWith("/user/point/gain")) {
            return gain(p.optString("baiduId"), p.optString("appKey"), p.optLong("taskId"));
        } else if (path.endsWith("/user/task/get")) {
            return taskList(p.optString("appKey"), p.optInt("start"), p.optInt("length", 20));
        } else if (path.endsWith("/user/point/get")) {
            return userPoints(p.optString("baiduId"));
        } else if (path.endsWith("/user/task/finish")) {
            if (task(p.optLong("taskId")) == null) return reply(TASK_INVALID, null);
            return reply(SUCCEED, new JSONObject().put("status", SUCCEED));
        } else if (path.endsWith("/user/wall/download")) {
            return download(p, base);
        }
        return reply(PARAM_ERROR, null);
    }

    private String gain(String baiduId, String user, long taskId) throws JSONException {
        JSONObject task = task(taskId);
        if (task == null) return reply(TASK_INVALID, null);
        if (baiduId.isEmpty()) return reply(PARAM_ERROR, null);
        if (!set(claimedTasks, user).add(taskId)) return reply(POINT_INVALID, null);
        int point = task.getInt("point");
        long[] account = account(baiduId);
        account[0] += point;
        account[1] += point;
        return reply(SUCCEED, new JSONObject().put("point", point));
    }

    private String taskList(String user, int start, int length) throws JSONException {
        JSONArray records = new JSONArray();
        for (int i = Math.max(0, start); i < tasks.length() && i < start + length; i++) {
            JSONObject t = tasks.getJSONObject(i);
            long id = t.getLong("taskId");
            records.put(new JSONObject().put("taskId", id).put("taskName", t.getString("taskName"))
                    .put("description", t.getString("description")).put("point", String.valueOf(t.getInt("point")))
                    .put("status", set(claimedTasks, user).contains(id) ? 1 : 0));
        }
        return reply(SUCCEED, new JSONObject().put("count", tasks.length()).put("records", records));
    }

    private String userPoints(String baiduId) throws JSONException {
        if (baiduId.isEmpty()) return reply(PARAM_ERROR, null);
        long[] account = account(baiduId);
        return reply(SUCCEED, new JSONObject().put("baiduId", baiduId).put("pointAvailable", String.valueOf(account[0]))
                .put("pointGain", String.valueOf(account[1])).put("pointConsume", String.valueOf(account[2])));
    }

    /** down_complete 0 asks for the file's address; 1 reports it downloaded and pays the points once. */
    private String download(JSONObject p, String base) throws JSONException {
        String user = p.optString("baiduid");
        String pkg = p.optString("app_package");
        JSONObject app = null;
        for (JSONObject a : wallApps) {
            if (a.getString("package_name").equals(pkg)) app = a;
        }
        if (user.isEmpty() || app == null) return reply(PARAM_ERROR, null);
        JSONObject info = new JSONObject().put("appDownloadUrl", fileUrl(app, base));
        if (p.optInt("down_complete") == 0) {
            set(requested, user).add(pkg);
            return reply(SUCCEED, info);
        }
        if (!set(requested, user).contains(pkg)) return reply(PARAM_ERROR, null);
        if (!set(downloaded, user).add(pkg)) return reply(APP_DOWNLOADED, info);
        long[] account = account(user);
        account[0] += pointOf(app);
        account[1] += pointOf(app);
        return reply(SUCCEED, info);
    }

    // ---- pages -------------------------------------------------------------------------------

    synchronized String page(String path, Map<String, String> query, String cookie, String base) throws JSONException {
        if (path.endsWith("/index.jsp")) {
            return wallPage(query, base);
        }
        String bduss = cookieValue(cookie, "BDUSS");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>");
        html.append("<a href=\"http://middle.com/?%7B%22act%22%3A1%7D\">关闭</a> <a href=\"http://middle.com/?%7B%22act%22%3A2%7D\">返回</a>");
        if (bduss == null || !bduss.contains("-")) {
            return html.append("<p>请先登录百度帐号。</p></body></html>").toString();
        }
        String baiduId = bduss.split("-")[0];
        long[] account = account(baiduId);
        List<String> mine = orders.get(baiduId);
        if (mine == null) {
            mine = new ArrayList<String>();
            orders.put(baiduId, mine);
        }
        if (path.endsWith("/shop/exchange")) {
            JSONObject item = null;
            for (int i = 0; i < goods.length(); i++) {
                if (String.valueOf(goods.getJSONObject(i).getInt("id")).equals(query.get("goods"))) item = goods.getJSONObject(i);
            }
            if (item == null) {
                html.append("<p>没有这件商品。</p>");
            } else if (account[0] < item.getInt("price")) {
                html.append("<p>积分不足：").append(item.getString("name")).append("需要").append(item.getInt("price")).append("积分。</p>");
            } else {
                account[0] -= item.getInt("price");
                account[2] += item.getInt("price");
                mine.add(item.getString("name"));
                html.append("<p>已兑换：").append(item.getString("name")).append("，扣除").append(item.getInt("price")).append("积分。</p>");
            }
        }
        html.append("<h3>积分商城</h3><p>我的积分：").append(account[0]).append("</p><ul>");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            html.append("<li>").append(g.getString("name")).append("（").append(g.getInt("price")).append("积分） <a href=\"")
                    .append(base).append("/shop/exchange?goods=").append(g.getInt("id")).append("\">兑换</a></li>");
        }
        html.append("</ul><p>我的兑换：").append(mine.isEmpty() ? "无" : String.join("、", mine)).append("</p></body></html>");
        return html.toString();
    }

    private String wallPage(Map<String, String> query, String base) throws JSONException {
        String baiduId = query.get("baiduId");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分墙</title></head><body>");
        html.append("<a href=\"javascript:android.back(true)\">关闭</a>");
        if ("true".equals(query.get("first"))) {
            html.append("<p>欢迎来到积分墙，下载应用即可赚取积分。</p>");
        }
        if (baiduId == null || baiduId.isEmpty()) {
            html.append("<p><a href=\"javascript:android.login()\">登录</a>后赚取积分</p>");
        } else {
            html.append("<p>我的积分：").append(account(baiduId)[0]).append(" <a href=\"javascript:android.login()\">积分商城</a></p>");
        }
        html.append("<ul>");
        for (JSONObject a : wallApps) {
            String pkg = a.getString("package_name");
            boolean done = baiduId != null && set(downloaded, baiduId).contains(pkg);
            html.append("<li>").append(a.getString("name")).append(" +").append(pointOf(a)).append("积分 ");
            if (done) {
                html.append("已完成");
            } else {
                html.append("<a href=\"javascript:android.download('ad").append(a.getInt("id")).append("','")
                        .append(a.getString("name")).append("','").append(pkg).append("','").append(a.getString("version"))
                        .append("','").append(fileUrl(a, base)).append("','bill-").append(a.getInt("id")).append("','")
                        .append(pointOf(a)).append("')\">下载</a>");
            }
            html.append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static String reply(int status, JSONObject content) throws JSONException {
        JSONObject o = new JSONObject().put("status", status);
        if (content != null) o.put("content", content.toString());
        return o.toString();
    }

    private JSONObject task(long taskId) throws JSONException {
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getLong("taskId") == taskId) return tasks.getJSONObject(i);
        }
        return null;
    }

    private static int pointOf(JSONObject app) throws JSONException {
        return 10 + app.getInt("id") % 5 * 10;
    }

    private static String fileUrl(JSONObject app, String base) throws JSONException {
        return base + "/files/" + app.getString("package_name") + "_" + app.getString("version") + ".apk?size="
                + app.getLong("app_size");
    }

    private long[] account(String baiduId) {
        long[] account = points.get(baiduId);
        if (account == null) {
            account = new long[3];
            points.put(baiduId, account);
        }
        return account;
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String user) {
        Set<T> set = map.get(user);
        if (set == null) {
            set = new HashSet<T>();
            map.put(user, set);
        }
        return set;
    }

    private static String cookieValue(String cookie, String name) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) return kv[1];
            }
        }
        return null;
    }
}

/*
 * Stands in for the app's own backend, POST <host>/api.php/Api/index (net/ApiClient and
 * data/SessionManager): the JSON body is the request object, dispatched on "action"; the answer is
 * {"code":<ResultCode>,"data":...}, computed from the request and from data.json: a subject list
 * (30002) is a category's apps, or the apps of a data.json subject by type and tag in its sort order;
 * the cards are built from those lists. Sessions, gift stock, claimed gift codes and feedback are kept
 * in memory.
 */
package com.norvania.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class AppBackend {

    // codes of net/ResultCode
    static final int OK = 0, NONE_DATA = 1, SERVER_DATA_ERROR = 2, INVALID_ACTION = 3, INVALID_PROTOCOL_VERSION = 10,
            GIFT_EMPTY = 2215, GIFT_TIME = 2216, GIFT_TIME_OUT = 2217, UNSAFE_FEED_WORDS = 10171;

    private final JSONObject data;
    private final List<JSONObject> apps = new ArrayList<JSONObject>();
    private final List<JSONObject> news = new ArrayList<JSONObject>();
    private final List<JSONObject> gifts = new ArrayList<JSONObject>();
    private final Map<Integer, String> categories = new HashMap<Integer, String>();
    private final Map<Integer, JSONObject> subjects = new HashMap<Integer, JSONObject>();
    private final Map<Integer, Integer> stock = new HashMap<Integer, Integer>();
    /** gift id -> (uid -> card number) */
    private final Map<Integer, Map<String, String>> claims = new HashMap<Integer, Map<String, String>>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();

    AppBackend(JSONObject data) throws JSONException {
        this.data = data;
        addAll(apps, data.getJSONArray("apps"));
        addAll(news, data.getJSONArray("news"));
        addAll(gifts, data.getJSONArray("gifts"));
        JSONArray cats = data.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            categories.put(cats.getJSONObject(i).getInt("id"), cats.getJSONObject(i).getString("title"));
        }
        JSONArray subs = data.getJSONArray("subjects");
        for (int i = 0; i < subs.length(); i++) {
            subjects.put(subs.getJSONObject(i).getInt("id"), subs.getJSONObject(i));
        }
        for (JSONObject g : gifts) {
            stock.put(g.getInt("id"), g.getInt("stock"));
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    /** One request body in, one {"code","data"} text out. */
    synchronized String answer(String body, String base) throws JSONException {
        Object result;
        int code = OK;
        try {
            JSONObject req = new JSONObject(body);
            if (req.has("action_version") && req.optInt("action_version") != 4) {
                return reply(INVALID_PROTOCOL_VERSION, JSONObject.NULL);
            }
            result = dispatch(req, base);
        } catch (Failure f) {
            code = f.code;
            result = JSONObject.NULL;
        } catch (JSONException e) {
            code = SERVER_DATA_ERROR;
            result = JSONObject.NULL;
        } catch (IOException e) {
            code = SERVER_DATA_ERROR;
            result = JSONObject.NULL;
        }
        return reply(code, result);
    }

    private static String reply(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data).toString();
    }

    private Object dispatch(JSONObject req, String base) throws IOException, JSONException {
        int action = req.optInt("action", -1);
        int id = req.optInt("id", -1);
        switch (action) {
            case 1001:
                return selfUpdate(base);
            case 1002:
                return feedback(req);
            case 2001:
                return updates(req.optJSONArray("package_names"), base);
            case 3001:
                return new JSONObject().put("session_id", UUID.randomUUID().toString().replace("-", ""));
            case 4002:
                requireSession(req);
                return giftJson(gift(id), null, base);
            case 4003:
                requireSession(req);
                return claim(gift(id), req.optString("uid"), base);
            case 4004:
                requireSession(req);
                return myGifts(req.optString("uid"), req, base);
            case 30001:
                return home(base);
            case 30002:
                return appArray(page(subject(id), req), base);
            case 30004:
                return appArray(page(sorted(apps, "update_time"), req), base);
            case 30011:
                return appArray(page(sorted(apps, "download_count"), req), base);
            case 30005:
                return appJson(app(id), base);
            case 30006:
                return newsArray(page(newsOfType(id), req), base);
            case 30007:
                return articleDetail(id, req.optInt("target_type"), base);
            case 30008:
                return alike(app(id), req.optInt("size", 4), base);
            case 30009:
                return data.getJSONArray("hot_words");
            case 30010:
                return appArray(page(search(req.optString("keyword")), req), base);
            case 30012:
                return weekRanking(base);
            case 30013:
                return newsArray(top(newsOfType(id), 3), base);
            case 30014:
                return giftHome(base);
            case 30015:
                return giftsByType(req, base);
            case 31003:
                return recommend("single", 1000, base);
            case 32003:
                return recommend("online", 2000, base);
            case 31004:
                return appArray(page(sorted(filter("type", "single"), "update_time"), req), base);
            case 32004:
                return appArray(page(sorted(filter("type", "online"), "update_time"), req), base);
            default:
                throw new Failure(INVALID_ACTION);
        }
    }

    /** The page of a news item that has one (its url): its title and text; null for any other id. */
    synchronized String newsPage(int id) throws JSONException {
        for (JSONObject n : news) {
            if (n.getInt("id") == id && n.optBoolean("page")) {
                return "<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h3>"
                        + n.getString("title") + "</h3>" + n.getString("content") + "</body></html>";
            }
        }
        return null;
    }

    // ---- actions -----------------------------------------------------------------------------

    private JSONObject selfUpdate(String base) throws JSONException {
        JSONObject self = data.getJSONObject("self");
        String file = self.getString("package_name") + "_" + self.getString("version") + ".apk";
        return new JSONObject().put("version", self.getString("version"))
                .put("download_url", base + "/files/" + file + "?size=" + self.getInt("size"))
                .put("content", self.getString("content"))
                .put("package_name", self.getString("package_name"));
    }

    private JSONObject feedback(JSONObject req) throws JSONException {
        String content = req.optString("content").trim();
        if (content.isEmpty()) throw new Failure(SERVER_DATA_ERROR);
        JSONArray banned = data.getJSONArray("banned_words");
        for (int i = 0; i < banned.length(); i++) {
            if (content.contains(banned.getString(i))) throw new Failure(UNSAFE_FEED_WORDS);
        }
        feedback.add(new JSONObject().put("content", content).put("email", req.optString("email")).put("mac", req.optString("mac")));
        return new JSONObject().put("id", feedback.size());
    }

    private JSONArray updates(JSONArray packages, String base) throws IOException, JSONException {
        Set<String> installed = new HashSet<String>();
        for (int i = 0; packages != null && i < packages.length(); i++) {
            installed.add(packages.getString(i));
        }
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject a : apps) {
            if (installed.contains(a.getString("package_name"))) found.add(a);
        }
        return appArray(found, base);
    }

    private JSONObject claim(JSONObject gift, String uid, String base) throws JSONException {
        if (uid.isEmpty()) throw new Failure(SERVER_DATA_ERROR);
        int gid = gift.getInt("id");
        Map<String, String> byUser = claims.get(gid);
        if (byUser == null) {
            byUser = new HashMap<String, String>();
            claims.put(gid, byUser);
        }
        JSONObject resp = new JSONObject().put("resp", OK);
        if (byUser.containsKey(uid)) {
            return resp.put("result", 1).put("card_num", byUser.get(uid));
        }
        long now = System.currentTimeMillis() / 1000;
        int refusal = now < gift.getLong("starttime") ? GIFT_TIME : now > gift.getLong("endtime") ? GIFT_TIME_OUT
                : stock.get(gid) <= 0 ? GIFT_EMPTY : OK;
        if (refusal != OK) {
            return resp.put("result", 2).put("resp", refusal).put("card_num", "");
        }
        stock.put(gid, stock.get(gid) - 1);
        String card = String.format(Locale.US, "G%d-%04d-%06X", gid, gift.getInt("stock") - stock.get(gid),
                (uid + gid).hashCode() & 0xFFFFFF);
        byUser.put(uid, card);
        return resp.put("result", 0).put("card_num", card);
    }

    private JSONArray myGifts(String uid, JSONObject req, String base) throws IOException, JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject g : gifts) {
            Map<String, String> byUser = claims.get(g.getInt("id"));
            if (byUser != null && byUser.containsKey(uid)) mine.add(g);
        }
        JSONArray out = new JSONArray();
        for (JSONObject g : page(mine, req)) {
            out.put(giftJson(g, claims.get(g.getInt("id")).get(uid), base));
        }
        return out;
    }

    private JSONObject home(String base) throws IOException, JSONException {
        JSONObject push = new JSONObject().put("search_hint", data.getJSONArray("hot_words").getString(0))
                .put("lastId", String.valueOf(sorted(news, "id").get(0).getInt("id")))
                .put("online_icon_url", base + "/images/push_online.png")
                .put("stand_alone_url", base + "/images/push_single.png");
        List<JSONObject> giftsLeft = new ArrayList<JSONObject>();
        for (JSONObject g : gifts) {
            if (stock.get(g.getInt("id")) > 0) giftsLeft.add(g);
        }
        // the banner: the news with a page of their own, then the best-rated apps
        JSONArray banner = new JSONArray();
        for (JSONObject n : sorted(news, "id")) {
            if (n.optBoolean("page")) banner.put(newsJson(n, base));
        }
        for (JSONObject a : top(sorted(apps, "star"), 3)) {
            banner.put(appJson(a, base));
        }
        // the last of the five advertisements is the card below the news, the first four the top card
        return new JSONObject().put("banner", banner)
                .put("popularity", appArray(top(subject(6), 8), base))
                .put("news", newsArray(top(newsOfType(1), 5), base))
                .put("strategy", newsArray(top(newsOfType(2), 5), base))
                .put("expectation", appArray(top(filter("upcoming", true), 5), base))
                .put("gifts", giftArray(top(giftsLeft, 5), base))
                .put("push", push)
                .put("advertisement", appArray(top(sorted(apps, "update_time"), 5), base));
    }

    /** The tab's cards, each built from the subject its more link opens (moreIds + 22, 23, 24). */
    private JSONObject recommend(String type, int moreIds, String base) throws IOException, JSONException {
        List<JSONObject> newsOfApps = new ArrayList<JSONObject>();
        for (JSONObject n : sorted(news, "id")) {
            if (type.equals(app(n.getInt("app_id")).getString("type"))) newsOfApps.add(n);
        }
        return new JSONObject().put("banner", appArray(top(sorted(filter("type", type), "star"), 3), base))
                .put("recommend", appArray(top(subject(moreIds + 23), 6), base))
                .put("hot_ranking", appArray(top(subject(moreIds + 22), 10), base))
                .put("news", newsArray(top(newsOfApps, 5), base))
                .put("popularity", appArray(top(subject(moreIds + 24), 6), base));
    }

    private JSONObject weekRanking(String base) throws IOException, JSONException {
        JSONArray groups = new JSONArray();
        for (Map.Entry<Integer, String> c : new java.util.TreeMap<Integer, String>(categories).entrySet()) {
            groups.put(new JSONObject().put("id", c.getKey()).put("title", c.getValue())
                    .put("apps", appArray(top(subject(c.getKey()), 5), base)));
        }
        return new JSONObject().put("app_week", appArray(top(sorted(apps, "download_count"), 5), base))
                .put("app_popularity", groups);
    }

    /** targetType 1 is the article mode, whose advertisement is an article too: the newest of another type. */
    private JSONObject articleDetail(int id, int targetType, String base) throws IOException, JSONException {
        JSONObject article = null;
        for (JSONObject n : news) {
            if (n.getInt("id") == id) article = n;
        }
        if (article == null) throw new Failure(NONE_DATA);
        List<JSONObject> relate = new ArrayList<JSONObject>();
        for (JSONObject n : newsOfType(article.getInt("type"))) {
            if (n != article) relate.add(n);
        }
        JSONObject app = app(article.getInt("app_id"));
        JSONObject ad = null;
        for (JSONObject n : targetType == 1 ? sorted(news, "id") : Collections.<JSONObject>emptyList()) {
            if (n.getInt("type") != article.getInt("type")) {
                ad = newsJson(n, base);
                break;
            }
        }
        if (ad == null) ad = appJson(sorted(apps, "star").get(0), base);
        return new JSONObject().put("detail", newsJson(article, base)).put("app", appJson(app, base))
                .put("relate", newsArray(top(relate, 4), base)).put("advertisement", ad);
    }

    private JSONArray alike(JSONObject app, int size, String base) throws IOException, JSONException {
        List<JSONObject> like = new ArrayList<JSONObject>();
        for (JSONObject a : sorted(apps, "download_count")) {
            if (a != app && a.getInt("category") == app.getInt("category")) like.add(a);
        }
        for (JSONObject a : sorted(apps, "download_count")) {
            if (a != app && !like.contains(a)) like.add(a);
        }
        return appArray(top(like, size), base);
    }

    private List<JSONObject> search(String keyword) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return found;
        for (JSONObject a : sorted(apps, "download_count")) {
            String text = (a.getString("name") + " " + a.getString("brief") + " " + a.getString("developer") + " "
                    + a.getString("package_name") + " " + a.getJSONArray("tags").join(" ")).toLowerCase(Locale.ROOT);
            if (text.contains(k)) found.add(a);
        }
        return found;
    }

    private JSONObject giftHome(String base) throws IOException, JSONException {
        List<JSONObject> rare = new ArrayList<JSONObject>();
        for (JSONObject g : gifts) {
            if (g.getBoolean("rare")) rare.add(g);
        }
        List<JSONObject> promotion = new ArrayList<JSONObject>(gifts);
        Collections.sort(promotion, (a, b) -> stock.get(b.optInt("id")) - stock.get(a.optInt("id")));
        return new JSONObject().put("advertisement", giftJson(promotion.get(0), null, base))
                .put("promotion", giftArray(top(promotion, 3), base))
                .put("rare_gift", giftArray(top(rare, 5), base))
                .put("newest_gift", giftArray(top(sorted(gifts, "starttime"), 5), base));
    }

    private JSONArray giftsByType(JSONObject req, String base) throws IOException, JSONException {
        String type = req.optString("type");
        List<JSONObject> list;
        if ("0".equals(type)) {
            list = new ArrayList<JSONObject>();
            for (JSONObject g : gifts) {
                if (g.getBoolean("rare")) list.add(g);
            }
        } else if ("1".equals(type)) {
            list = sorted(gifts, "starttime");
        } else {
            throw new Failure(NONE_DATA);
        }
        return giftArray(page(list, req), base);
    }

    // ---- lookups -----------------------------------------------------------------------------

    private void requireSession(JSONObject req) {
        if (req.optString("session_id").isEmpty()) throw new Failure(SERVER_DATA_ERROR);
    }

    private JSONObject app(int id) throws JSONException {
        for (JSONObject a : apps) {
            if (a.getInt("id") == id) return a;
        }
        throw new Failure(NONE_DATA);
    }

    /** A category's apps by downloads, or a subject's: the apps of its type and tag, in its sort order. */
    private List<JSONObject> subject(int id) throws JSONException {
        if (categories.containsKey(id)) return sorted(filter("category", id), "download_count");
        JSONObject s = subjects.get(id);
        if (s == null) throw new Failure(NONE_DATA);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : apps) {
            if (s.optString("type", a.getString("type")).equals(a.getString("type"))
                    && (!s.has("tag") || hasTag(a, s.getString("tag")))) list.add(a);
        }
        return sorted(list, s.optString("sort", "download_count"));
    }

    private static boolean hasTag(JSONObject app, String tag) throws JSONException {
        JSONArray tags = app.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getString(i).equals(tag)) return true;
        }
        return false;
    }

    private JSONObject gift(int id) throws JSONException {
        for (JSONObject g : gifts) {
            if (g.getInt("id") == id) return g;
        }
        throw new Failure(NONE_DATA);
    }

    private List<JSONObject> newsOfType(int type) throws JSONException {
        if (type < 1 || type > 3) throw new Failure(NONE_DATA);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject n : sorted(news, "id")) {
            if (n.getInt("type") == type) list.add(n);
        }
        return list;
    }

    private List<JSONObject> filter(String key, Object value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : apps) {
            if (value.equals(a.opt(key))) list.add(a);
        }
        return list;
    }

    /** Highest value of key first. */
    private static List<JSONObject> sorted(List<JSONObject> list, final String key) {
        List<JSONObject> copy = new ArrayList<JSONObject>(list);
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(key), a.optDouble(key));
            }
        });
        return copy;
    }

    private static List<JSONObject> top(List<JSONObject> list, int n) {
        return list.subList(0, Math.min(n, list.size()));
    }

    /** index is an item offset; without a size the rest of the list. */
    private static List<JSONObject> page(List<JSONObject> list, JSONObject req) {
        int from = Math.min(Math.max(0, req.optInt("index", 0)), list.size());
        int size = req.optInt("size", list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(0, size)));
    }

    // ---- JSON of the response models -------------------------------------------------------

    private JSONArray appArray(List<JSONObject> list, String base) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            out.put(appJson(a, base));
        }
        return out;
    }

    /** model/AppInfo keys; the files and images are served by StubServer. */
    private JSONObject appJson(JSONObject a, String base) throws IOException, JSONException {
        int id = a.getInt("id");
        String file = a.getString("package_name") + "_" + a.getString("version");
        long size = a.getLong("app_size");
        String img = base + "/images/app" + id;
        JSONObject o = new JSONObject().put("id", id).put("name", a.getString("name")).put("title", a.getString("name"))
                .put("developer", a.getString("developer")).put("author", a.getString("developer"))
                .put("type_name", categories.get(a.getInt("category")))
                .put("type", "online".equals(a.getString("type")) ? "网游" : "单机")
                .put("package_name", a.getString("package_name")).put("version", a.getString("version"))
                .put("version_code", a.getString("version_code")).put("target_type", 1)
                .put("download_url", base + "/files/" + file + ".apk?size=" + size)
                .put("app_size", size).put("download_count", a.getLong("download_count"))
                .put("star", a.getDouble("star")).put("update_time", a.getLong("update_time"))
                .put("brief", a.getString("brief")).put("description", a.getString("brief"))
                .put("content", a.getString("brief") + "\n开发者：" + a.getString("developer"))
                .put("language", "中文").put("firmware", "4.0")
                .put("icon_url", img + "_icon.png").put("banner_url", img + "_banner.png").put("home_url", img + "_home.png")
                .put("img_urls", img + "_shot1.png," + img + "_shot2.png," + img + "_shot3.png")
                .put("share_url", base + "/about.html");
        if (a.optBoolean("has_zip")) {
            o.put("download_zip_url", base + "/files/" + file + ".zip?size=" + size)
                    .put("zip_size", (long) StubServer.zipFile(file + ".zip", size).length);
        }
        return o;
    }

    private JSONArray newsArray(List<JSONObject> list, String base) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject n : list) {
            out.put(newsJson(n, base));
        }
        return out;
    }

    /** A news item is sent as an AppInfo; target_type 2 opens it as an article, or its url (a news page) in a web view. */
    private JSONObject newsJson(JSONObject n, String base) throws JSONException {
        String img = base + "/images/news" + n.getInt("id");
        return new JSONObject().put("id", n.getInt("id")).put("title", n.getString("title"))
                .put("brief", n.getString("brief")).put("type", n.getString("tag"))
                .put("author", n.getString("author")).put("release_time", n.getString("release_time"))
                .put("content", n.getString("content")).put("target_type", 2)
                .put("url", n.optBoolean("page") ? base + "/news/" + n.getInt("id") + ".html" : "")
                .put("icon_url", img + "_icon.png").put("banner_url", img + "_banner.png")
                .put("share_url", base + "/about.html");
    }

    private JSONArray giftArray(List<JSONObject> list, String base) throws IOException, JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : list) {
            out.put(giftJson(g, null, base));
        }
        return out;
    }

    /** model/GiftInfo keys; left_count is a string. */
    private JSONObject giftJson(JSONObject g, String card, String base) throws IOException, JSONException {
        int id = g.getInt("id");
        JSONObject o = new JSONObject().put("id", id).put("name", g.getString("name")).put("cost", g.getInt("cost"))
                .put("brief", g.getString("brief")).put("desc", g.getString("desc")).put("howtouse", g.getString("howtouse"))
                .put("img_url", base + "/images/gift" + id + ".png").put("banner_url", base + "/images/gift" + id + "_banner.png")
                .put("left_count", String.valueOf(stock.get(id)))
                .put("starttime", g.getLong("starttime")).put("endtime", g.getLong("endtime"))
                .put("app_info", appJson(app(g.getInt("app_id")), base));
        if (card != null) {
            o.put("card_num", card);
        }
        return o;
    }

    /** Ends a request with a non-zero ResultCode. */
    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code) {
            super("code " + code);
            this.code = code;
        }
    }
}

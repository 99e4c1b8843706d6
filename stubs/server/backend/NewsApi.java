// Part of the backend stand-in: health news (the app's NewsTask) - columns and subscriptions, articles by column or
// keyword, article detail, comments, and read / like / share statistics.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class NewsApi {

    private NewsApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("/patient/getAllInformationClassify", call -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : s.where("newsClassifies", row -> ofType(row, call.str("informationTypeId")))) {
                all.add(column(c, Store.intOf(c, "subscribeSort", 0)));
            }
            return bySort(all);
        });
        b.route("/patient/getInfoClassifySubUser", call -> {
            String accountId = Store.text(call.account(), "accountId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sub : s.where("newsSubscriptions", "accountId", accountId)) {
                JsonObject c = s.first("newsClassifies", "classifyId", Store.text(sub, "classifyId"));
                if (c != null && ofType(c, call.str("informationTypeId"))) {
                    mine.add(column(c, Store.intOf(sub, "subscribeSort", 0)));
                }
            }
            return bySort(mine);
        });
        b.route("/patient/accountOpInfoClassify", call -> {
            String accountId = Store.text(call.account(), "accountId");
            JsonElement list = call.body.get("infoClassifyList");
            if (list == null || !list.isJsonArray()) {
                throw new Backend.Refusal("400", "缺少参数infoClassifyList");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject sub = new JsonObject();
                sub.addProperty("accountId", accountId);
                sub.addProperty("classifyId", Store.text(e.getAsJsonObject(), "classifyId"));
                sub.addProperty("subscribeSort", Store.intOf(e.getAsJsonObject(), "subscribeSort", chosen.size() + 1));
                if (s.first("newsClassifies", "classifyId", Store.text(sub, "classifyId")) == null) {
                    throw new Backend.Refusal("2001", "栏目不存在");
                }
                chosen.add(sub);
            }
            for (JsonObject old : s.where("newsSubscriptions", "accountId", accountId)) {
                s.remove("newsSubscriptions", old);
            }
            chosen.forEach(sub -> s.insert("newsSubscriptions", null, sub));
            return null;
        });
        b.route("/patient/getInformationByCondition", call -> {
            String classifyId = call.str("classifyId");
            String keyword = call.str("searchCondition");
            List<JsonObject> found = s.where("newsArticles", a -> ofType(a, call.str("informationTypeId"))
                    && (blank(classifyId) || classifyId.equals(Store.text(a, "classifyId")))
                    && (blank(keyword) || contains(a, "conTitle", keyword) || contains(a, "summary", keyword)));
            found.sort(Comparator.comparing((JsonObject a) -> Store.text(a, "publishDate")).reversed());
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject a : call.page(found)) {
                page.add(brief(s, a));
            }
            return page;
        });
        b.route("/patient/getInformationDetail", call -> {
            JsonObject a = article(s, call);
            // The page of an article the server hosts (conType 1) is served by the server, which counts the read;
            // a linked article (conType 2) is counted by the app's own statistics call.
            if (Store.intOf(a, "conType", 1) == 1) {
                add(a, "readCount", 1);
            }
            JsonObject d = Store.without(a, "classifyId", "informationTypeId", "shareCount");
            boolean liked = !blank(call.str("accountId")) && !s.where("newsLikes", l ->
                    call.str("accountId").equals(Store.text(l, "accountId")) && Store.text(a, "conId").equals(Store.text(l, "conId"))).isEmpty();
            d.addProperty("isLiked", liked ? 1 : 0);
            d.add("commentList", Store.array(call.page(comments(s, a))));
            return d;
        });
        b.route("/patient/getInformationComment", call -> {
            JsonObject a = article(s, call);
            List<JsonObject> all = comments(s, a);
            JsonObject r = new JsonObject();
            r.addProperty("commentCount", all.size());
            r.add("commentList", Store.array(call.page(all)));
            return r;
        });
        b.route("/patient/addNewInfoComment", call -> {
            JsonObject a = article(s, call);
            JsonObject account = call.account();
            String text = call.need("commentContent").trim();
            if (text.length() > 200) {
                throw new Backend.Refusal("2002", "评论文字不能超过200字");
            }
            JsonObject c = new JsonObject();
            c.addProperty("conId", Store.text(a, "conId"));
            c.addProperty("accountId", Store.text(account, "accountId"));
            c.addProperty("userName", blank(call.str("userName")) ? Store.text(account, "patientName") : call.str("userName"));
            c.addProperty("userHeadPic", call.str("userHeadPic"));
            c.addProperty("commentContent", text);
            c.addProperty("commentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            s.insert("newsComments", "commentId", c);
            a.addProperty("commentCount", comments(s, a).size());
            return null;
        });
        b.route("/patient/addNewInfoStatistics", call -> {
            JsonObject a = article(s, call);
            String type = call.need("statisticsType");
            if (type.equals("1")) {
                add(a, "readCount", 1);
                return null;
            }
            if (!type.equals("2") && !type.equals("-1")) {
                add(a, "shareCount", 1);
                return null;
            }
            String accountId = Store.text(call.account(), "accountId");
            List<JsonObject> mine = s.where("newsLikes", l ->
                    accountId.equals(Store.text(l, "accountId")) && Store.text(a, "conId").equals(Store.text(l, "conId")));
            if (type.equals("2")) {
                if (!mine.isEmpty()) {
                    throw new Backend.Refusal("2003", "您已经点过赞了");
                }
                JsonObject like = new JsonObject();
                like.addProperty("conId", Store.text(a, "conId"));
                like.addProperty("accountId", accountId);
                s.insert("newsLikes", null, like);
                add(a, "likeCount", 1);
            } else {
                if (mine.isEmpty()) {
                    throw new Backend.Refusal("2004", "您还没有点赞");
                }
                s.remove("newsLikes", mine.get(0));
                add(a, "likeCount", -1);
            }
            return null;
        });
    }

    private static JsonObject article(Store s, Backend.Call call) throws Backend.Refusal {
        JsonObject a = s.first("newsArticles", "conId", call.need("conId"));
        if (a == null) {
            throw new Backend.Refusal("2000", "资讯不存在");
        }
        return a;
    }

    /** A list row of an article: the fields a list shows, with its column's name. */
    private static JsonObject brief(Store s, JsonObject a) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"conId", "conTitle", "conPicUrl", "conLinkUrl", "conType", "publishDate", "readCount", "commentCount"}) {
            r.add(f, a.get(f));
        }
        r.addProperty("classifyName", Store.text(s.first("newsClassifies", "classifyId", Store.text(a, "classifyId")), "classifyName"));
        return r;
    }

    /** An article's comments, newest first. */
    private static List<JsonObject> comments(Store s, JsonObject a) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.where("newsComments", "conId", Store.text(a, "conId"))) {
            all.add(Store.without(c, "commentId", "conId", "accountId"));
        }
        Collections.reverse(all);
        return all;
    }

    private static JsonObject column(JsonObject c, int sort) {
        JsonObject r = new JsonObject();
        r.addProperty("classifyId", Store.text(c, "classifyId"));
        r.addProperty("classifyName", Store.text(c, "classifyName"));
        r.addProperty("subscribeSort", sort);
        return r;
    }

    private static JsonArray bySort(List<JsonObject> columns) {
        columns.sort(Comparator.comparingInt(c -> Store.intOf(c, "subscribeSort", 0)));
        return Store.array(columns);
    }

    private static boolean ofType(JsonObject row, String informationTypeId) {
        return blank(informationTypeId) || informationTypeId.equals(Store.text(row, "informationTypeId"));
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        String v = Store.text(row, field);
        return v != null && v.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    private static void add(JsonObject row, String field, int n) {
        row.addProperty(field, Store.intOf(row, field, 0) + n);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}

// Stands in for the shop's server (test/start-command only, not the real server): the community
// ("discovery"): channels, banners, topics ("conversations") and notes with their likes, collections,
// comments and replies, the follows of members and topics, and publishing a note (pictures kept as
// uploads, its Base64 note_content_extra kept as the JSON object the app reads back).
// Flags are "0"/"1" strings; lists page by curpage/page.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.Resp.fail;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class FindApi {
    private FindApi() { }

    static void register() {
        on("discovery", "axnList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : Store.table("find_channels")) out.add(map("id", s(c, "id"), "title", s(c, "title")));
            return out;
        });
        on("discovery", "home", r -> {
            Resp page = topics(r, t -> true);
            GoodsApi.cast(page.datas).put("banners", Store.urls(Store.table("find_banners")));
            return page;
        });
        on("discovery", "home_show_note", r -> notes(r, n -> true,
                Comparator.comparing((Map<String, Object> n) -> !s(n, "note_recommended").equals("1"))));
        on("discovery", "noteList", r -> notes(r, n -> s(n, "pd_id").equals(r.p("id")), null));
        on("discovery", "otherNoteList", r -> {
            String me = s(r.needMember(), "member_id");
            return notes(r, n -> flag("follows", me, "follow_id", s(n, "member_id")).equals("1"), null);
        });
        on("discovery", "userNoteList", r -> notes(r, n -> s(n, "member_id").equals(r.p("member_id")), null));
        on("discovery", "meStoreNoteList", r -> {
            String me = s(r.needMember(), "member_id");
            return notes(r, n -> flag("note_collects", me, "note_id", s(n, "id")).equals("1"), null);
        });
        on("discovery", "topicList", r -> topics(r, t -> true));
        on("discovery", "meFocusTopicList", r -> {
            String me = s(r.needMember(), "member_id");
            return topics(r, t -> flag("topic_follows", me, "cvs_id", s(t, "id")).equals("1"));
        });
        on("discovery", "searchTopicList", r -> topics(r, t -> (s(t, "cvsname") + s(t, "cvsdescription")).contains(r.p("keyword").trim())));
        on("discovery", "topicDetails", r -> {
            Map<String, Object> t = Store.find("topics", "id", r.p("cvs_id"));
            if (t == null) throw fail("话题不存在");
            Resp page = notes(r, n -> n.get("cvs_ids") instanceof List && ((List<?>) n.get("cvs_ids")).contains(s(t, "id")),
                    r.p("order_type").equals("1") ? Comparator.comparing(n -> -Store.where("note_likes", "note_id", s(n, "id")).size()) : null);
            GoodsApi.cast(page.datas).put("conversation", topic(t, r.memberId()));
            return page;
        });
        on("discovery", "toGuanzhu", r -> {
            Map<String, Object> t = Store.find("topics", "id", r.p("cvs_id"));
            if (t == null) throw fail("话题不存在");
            String on = toggle("topic_follows", s(r.needMember(), "member_id"), "cvs_id", s(t, "id"));
            return map("cvs_followed", on, "msg", on.equals("1") ? "关注成功" : "已取消关注");
        });
        on("discovery", "toFocusUser", r -> {
            String me = s(r.needMember(), "member_id");
            Map<String, Object> m = Store.find("members", "member_id", r.p("member_id"));
            if (m == null) throw fail("用户不存在");
            if (s(m, "member_id").equals(me)) throw fail("不能关注自己");
            String on = toggle("follows", me, "follow_id", s(m, "member_id"));
            return map("member_followed", on, "msg", on.equals("1") ? "关注成功" : "已取消关注");
        });
        on("discovery", "noteDetail", r -> {
            Map<String, Object> n = note(r), out = map("note", note(n, r.memberId()), "notes_comments", comments(n, r.memberId()));
            out.put("recommend_notes", Store.filter("notes", x -> s(x, "note_recommended").equals("1") && x != n).stream()
                    .limit(4).map(x -> note(x, r.memberId())).collect(Collectors.toList()));
            return out;
        });
        on("discovery", "toLikedNote", r -> {
            String id = s(note(r), "id"), on = toggle("note_likes", s(r.needMember(), "member_id"), "note_id", id);
            return map("note_liked", on, "note_liked_count", MemberApi.count("note_likes", "note_id", id), "msg", on.equals("1") ? "点赞成功" : "已取消点赞");
        });
        on("discovery", "toCollectNote", r -> {
            String id = s(note(r), "id"), on = toggle("note_collects", s(r.needMember(), "member_id"), "note_id", id);
            return map("note_collected", on, "note_collected_count", MemberApi.count("note_collects", "note_id", id), "msg", on.equals("1") ? "收藏成功" : "已取消收藏");
        });
        on("discovery", "ncList", r -> Resp.page(r, comments(note(r), r.memberId()), "notes_comments"));
        on("discovery", "addNc", r -> {
            String me = s(r.needMember(), "member_id"), id = s(note(r), "id");
            Store.insert("note_comments", "id", map("note_id", id, "member_id", me, "content", r.need("content", "评论内容不能为空"), "createtime", Store.now()));
            return map("msg", "评论成功");
        });
        on("discovery", "addReplyNc", r -> {
            String me = s(r.needMember(), "member_id");
            Map<String, Object> c = Store.find("note_comments", "id", r.p("comment_id"));
            if (c == null) throw fail("评论不存在");
            Store.insert("note_comment_items", "id", map("pid", s(c, "id"), "note_id", s(c, "note_id"), "member_id", me,
                    "content", r.need("content", "评论内容不能为空"), "createtime", Store.now()));
            return map("msg", "回复成功");
        });
        on("discovery", "toNcLiked", r -> {
            Map<String, Object> c = Store.find("note_comments", "id", r.p("comment_id"));
            if (c == null) throw fail("评论不存在");
            String on = toggle("comment_likes", s(r.needMember(), "member_id"), "comment_id", s(c, "id"));
            return map("comments_liked", on, "comments_liked_count", MemberApi.count("comment_likes", "comment_id", s(c, "id")));
        });
        on("discovery", "toNcReplyLiked", r -> {
            Map<String, Object> c = Store.find("note_comment_items", "id", r.p("comment_items_id"));
            if (c == null) throw fail("回复不存在");
            String on = toggle("comment_item_likes", s(r.needMember(), "member_id"), "item_id", s(c, "id"));
            return map("comments_liked", on, "comments_liked_count", MemberApi.count("comment_item_likes", "item_id", s(c, "id")));
        });
        // multipart: key, note_title, note_content, note_content_extra (Base64 of the JSON
        // {conversations:[{id,cvsname}], memebrs:[{member_id,member_nickname}]}), pd_id, note_pic_0..4
        on("discovery", "addNote", r -> {
            String me = s(r.needMember(), "member_id"), title = r.need("note_title", "请输入标题"), content = r.need("note_content", "请输入内容");
            List<String> pics = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Map.Entry<String, byte[]> f = r.files.get("note_pic_" + i);
                if (f != null) pics.add(Store.upload("note", f.getKey(), f.getValue()));
            }
            if (pics.isEmpty()) throw fail("请选择要发布的图片");
            Object extra = null;
            try {
                if (!r.p("note_content_extra").trim().isEmpty())
                    extra = Json.parse(new String(Base64.getMimeDecoder().decode(r.p("note_content_extra").trim()), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw fail("笔记内容格式错误");
            }
            List<String> cvsIds = new ArrayList<>();
            if (extra instanceof Map && GoodsApi.cast(extra).get("conversations") instanceof List)
                for (Object c : (List<?>) GoodsApi.cast(extra).get("conversations"))
                    if (Store.find("topics", "id", s(GoodsApi.cast(c), "id")) != null) cvsIds.add(s(GoodsApi.cast(c), "id"));
            String pd = Store.find("find_channels", "id", r.p("pd_id")) == null ? "" : r.p("pd_id");
            Store.insert("notes", "id", map("member_id", me, "pd_id", pd, "note_title", title, "note_content", content,
                    "note_content_extra", extra instanceof Map ? extra : null, "note_pics", pics, "note_recommended", "0",
                    "note_createtime", Store.now(), "cvs_ids", cvsIds));
            return map("success", "1", "msg", "发布成功");
        });
        on("member_index", "other_member", r -> {
            Map<String, Object> m = Store.find("members", "member_id", r.p("member_id"));
            if (m == null) throw fail("用户不存在");
            return map("member_info", MemberApi.memberInfo(m, r.memberId()));
        });
        on("member_index", "followed", r -> members(r, who(r), "member_id", "follow_id"));
        on("member_index", "fans", r -> members(r, who(r), "follow_id", "member_id"));
        // whom to @: the other members, those I follow first; user_name is the name the mention shows
        on("member_index", "member_friends", r -> {
            String me = s(r.needMember(), "member_id"), kw = r.p("keyword").trim();
            return Resp.page(r, Store.filter("members", m -> !s(m, "member_id").equals(me) && (s(m, "member_name") + name(m)).contains(kw)).stream()
                    .sorted(Comparator.comparing(m -> flag("follows", me, "follow_id", s(m, "member_id")).equals("0")))
                    .map(m -> { Map<String, Object> u = fan(m, me); u.put("user_name", name(m)); return u; }).collect(Collectors.toList()), "members");
        });
    }

    /** The note of the call's note_id; an error when there is none. */
    static Map<String, Object> note(Req r) {
        Map<String, Object> n = Store.find("notes", "id", r.p("note_id"));
        if (n == null) throw fail("笔记不存在");
        return n;
    }

    /** Adds the viewer's row (member_id, field=value) to the table, or takes it away: "1" when it is there now. */
    static String toggle(String table, String me, String field, String value) {
        if (Store.remove(table, x -> s(x, "member_id").equals(me) && s(x, field).equals(value))) return "0";
        Store.insert(table, null, map("member_id", me, field, value));
        return "1";
    }

    /** A page {conversations: [...]} of the topics that pass, the most followed first. */
    static Resp topics(Req r, Predicate<Map<String, Object>> which) {
        return Resp.page(r, Store.table("topics").stream().filter(which)
                .sorted(Comparator.comparing(t -> -Store.where("topic_follows", "cvs_id", s(t, "id")).size()))
                .map(t -> topic(t, r.memberId())).collect(Collectors.toList()), "conversations");
    }

    /** The comments of a note as TieZiEvaluateBean reads them, newest first, each with its replies. */
    static List<Object> comments(Map<String, Object> n, String viewer) {
        return Store.where("note_comments", "note_id", s(n, "id")).stream().sorted(Comparator.comparing(c -> -Store.num(c, "id")))
                .map(c -> {
                    List<Object> items = Store.where("note_comment_items", "pid", s(c, "id")).stream()
                            .map(i -> said(i, viewer, "comment_item_likes", "item_id", map("pid", s(i, "pid")))).collect(Collectors.toList());
                    return said(c, viewer, "comment_likes", "comment_id", map("note_id", s(c, "note_id"), "comment_items_count", String.valueOf(items.size()), "comment_items", items));
                }).collect(Collectors.toList());
    }

    /** A comment or a reply: who said what when, and its likes. */
    private static Map<String, Object> said(Map<String, Object> c, String viewer, String likes, String field, Map<String, Object> out) {
        Map<String, Object> author = Store.find("members", "member_id", s(c, "member_id"));
        out.putAll(map("id", s(c, "id"), "content", s(c, "content"), "member_id", s(c, "member_id"), "createtime", s(c, "createtime"),
                "member_name", name(author), "member_avatar", Store.img(s(author, "member_avatar")),
                "comments_liked", flag(likes, viewer, field, s(c, "id")), "comments_liked_count", MemberApi.count(likes, field, s(c, "id"))));
        return out;
    }

    /** The member_id a fans/followed list is about: the one asked for, else the caller. */
    private static String who(Req r) { return r.p("member_id").isEmpty() ? s(r.needMember(), "member_id") : r.p("member_id"); }

    /** A page {members: [...]}: the members on the other side of the follows whose own side is the member. */
    private static Resp members(Req r, String id, String side, String other) {
        return Resp.page(r, Store.where("follows", side, id).stream().map(f -> Store.find("members", "member_id", s(f, other)))
                .filter(m -> m != null).map(m -> fan(m, r.memberId())).collect(Collectors.toList()), "members");
    }

    /** A member as FansBean and UserModel read it. */
    static Map<String, Object> fan(Map<String, Object> m, String viewer) {
        String id = s(m, "member_id");
        Map<String, Object> g = MemberApi.grade(m);
        return map("member_id", id, "user_name", s(m, "member_name"), "member_nickname", name(m), "member_avatar", Store.img(s(m, "member_avatar")),
                "member_followed", flag("follows", viewer, "follow_id", id), "level", s(g, "level"), "level_name", s(g, "level_name"),
                "member_note_count", MemberApi.count("notes", "member_id", id), "member_fans_count", MemberApi.count("follows", "follow_id", id));
    }

    /** A page {notes: [...]} of the notes that pass, in the given order, then newest first. */
    public static Resp notes(Req r, Predicate<Map<String, Object>> which, Comparator<Map<String, Object>> order) {
        Comparator<Map<String, Object>> newest = Comparator.comparing(n -> -Store.num(n, "note_createtime"));
        String viewer = r.memberId();
        return Resp.page(r, Store.table("notes").stream().filter(which).sorted(order == null ? newest : order.thenComparing(newest))
                .map(n -> note(n, viewer)).collect(Collectors.toList()), "notes");
    }

    /** A note as NoteBean reads it, with the viewer's liked/collected/followed flags. */
    public static Map<String, Object> note(Map<String, Object> n, String viewer) {
        String id = s(n, "id");
        Map<String, Object> author = Store.find("members", "member_id", s(n, "member_id"));
        Map<String, Object> out = map("id", id, "member_id", s(n, "member_id"), "member_name", name(author),
                "member_avatar", Store.img(s(author, "member_avatar")), "note_title", s(n, "note_title"),
                "note_content", s(n, "note_content"), "note_pics", ((List<?>) n.getOrDefault("note_pics", List.of())).stream().map(p -> Store.img(String.valueOf(p))).collect(Collectors.toList()),
                "note_like_count", MemberApi.count("note_likes", "note_id", id),
                "note_comments_count", MemberApi.count("note_comments", "note_id", id),
                "note_collected_count", MemberApi.count("note_collects", "note_id", id),
                "note_recommended", s(n, "note_recommended").equals("1") ? "1" : "0",
                "note_liked", flag("note_likes", viewer, "note_id", id), "note_collected", flag("note_collects", viewer, "note_id", id),
                "member_followed", flag("follows", viewer, "follow_id", s(n, "member_id")),
                "note_createtime", s(n, "note_createtime"), "pd_id", s(n, "pd_id"));
        if (n.get("note_content_extra") != null) out.put("note_content_extra", n.get("note_content_extra"));
        return out;
    }

    /** A topic as ConversationsBean reads it. */
    public static Map<String, Object> topic(Map<String, Object> t, String viewer) {
        String id = s(t, "id");
        long notes = Store.filter("notes", n -> n.get("cvs_ids") instanceof List && ((List<?>) n.get("cvs_ids")).contains(id)).size();
        return map("id", id, "cvsname", s(t, "cvsname"), "cvsdescription", s(t, "cvsdescription"), "cvspic", Store.img(s(t, "cvspic")),
                "cvs_type", s(t, "cvs_type"), "cvs_type_title", s(t, "cvs_type_title"), "cvs_display", s(t, "cvs_display"),
                "cvs_followed", flag("topic_follows", viewer, "cvs_id", id), "cvs_createtime", s(t, "cvs_createtime"),
                "cvs_note_count", String.valueOf(notes), "cvs_join_count", MemberApi.count("topic_follows", "cvs_id", id),
                "cvscontent", s(t, "cvscontent"));
    }

    /** "1" when the table has a row of this member with field == value. */
    static String flag(String table, String memberId, String field, String value) {
        return Store.filter(table, x -> s(x, "member_id").equals(memberId) && s(x, field).equals(value)).isEmpty() ? "0" : "1";
    }

    /** How many rows of a likes/collects table point at notes written by the member. */
    static long onMyNotes(String table, String memberId) {
        return Store.table(table).stream().filter(x -> s(Store.find("notes", "id", s(x, "note_id")), "member_id").equals(memberId)).count();
    }

    static String name(Map<String, Object> m) {
        return s(m, "member_nickname").isEmpty() ? s(m, "member_name") : s(m, "member_nickname");
    }
}

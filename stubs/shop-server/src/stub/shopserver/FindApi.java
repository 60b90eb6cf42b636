// Stands in for the shop's server (test/start-command only, not the real server): the community
// ("discovery"): channels, banners, topics ("conversations") and notes with their likes, collections,
// comments and the follows between members. Flags are "0"/"1" strings; lists page by curpage/page.
package stub.shopserver;

import static stub.shopserver.Json.map;
import static stub.shopserver.ShopServer.on;
import static stub.shopserver.Store.s;

import java.util.ArrayList;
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
            List<Object> topics = Store.table("topics").stream()
                    .sorted(Comparator.comparing(t -> -Store.where("topic_follows", "cvs_id", s(t, "id")).size()))
                    .map(t -> topic(t, r.memberId())).collect(Collectors.toList());
            Resp page = Resp.page(r, topics, "conversations");
            GoodsApi.cast(page.datas).put("banners", Store.urls(Store.table("find_banners")));
            return page;
        });
        on("discovery", "home_show_note", r -> notes(r, n -> true,
                Comparator.comparing((Map<String, Object> n) -> !s(n, "note_recommended").equals("1"))));
        on("discovery", "noteList", r -> notes(r, n -> s(n, "pd_id").equals(r.p("id")), null));
        on("discovery", "otherNoteList", r -> {
            String me = s(r.needMember(), "member_id");
            return notes(r, n -> !Store.filter("follows", f -> s(f, "member_id").equals(me)
                    && s(f, "follow_id").equals(s(n, "member_id"))).isEmpty(), null);
        });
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

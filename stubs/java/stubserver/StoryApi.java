/* Stand-in for the app backend's story endpoints: story submission with pen names (the last one
 * used is kept; random ones are generated), this week's popularity ranking, earlier weeks' stories,
 * reading counts, comments and comment likes. A week starts on Monday 00:00 server time. */
package stubserver;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

final class StoryApi {

    static void register(BackendServer.Routes rt, Db db) {
        seedPastWeeks(db);
        rt.auth("/api/story/getRandomName", m("penName", ""), r -> m("penName",
                Db.NAME_HEADS[db.random.nextInt(Db.NAME_HEADS.length)] + Db.NAME_TAILS[db.random.nextInt(Db.NAME_TAILS.length)]));
        rt.auth("/api/story/queryPenName", m("penName", ""), r -> m("penName", r.user.penName));
        rt.auth("/api/story/submitStory", r -> {
            String content = r.s("content");
            String penName = r.s("penName");
            if (content == null) throw fail("投稿内容不能为空");
            if (content.length() > 1000) throw fail("投稿内容不能超过1000字");
            if (penName == null) throw fail("请输入笔名");
            if (penName.getBytes(Charset.forName("GBK")).length > 16) throw fail("笔名太长");
            Db.Story s = new Db.Story();
            s.id = db.nextId();
            s.userId = r.user.id;
            s.penName = penName;
            s.content = content;
            s.hopeType = r.i("hopeType", 1) == 0 ? 0 : 1;
            s.createTime = System.currentTimeMillis();
            db.stories.put(s.id, s);
            r.user.penName = penName;
            return ok("投稿成功", null);
        });
        rt.auth("/api/story/queryPopularityByNowWeek", r -> list(page(ranking(db, r), r.i("pageCode", 1))));
        rt.auth("/api/story/queryPopularity", r -> list(page(ranking(db, r), r.i("pageCode", 1))));
        rt.auth("/api/story/queryBeforeNowWeekList", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Story s : db.stories.values()) if (s.createTime < weekStart()) out.add(0, story(db, s, r));
            return list(page(out, r.i("pageCode", 1)));
        });
        rt.auth("/api/story/queryNowWeekBarrage", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Story s : db.stories.values()) {
                if (s.createTime < weekStart()) continue;
                for (Db.Comment c : s.comments) {
                    out.add(m("content", c.content, "headImg", r.fileUrl(db.users.get(c.userId).headImg), "storyStandId", s.id));
                }
            }
            return list(out);
        });
        rt.auth("/api/story/getStoryInfo", r -> {
            Db.Story s = story(db, r.s("storyStandId", ""));
            s.readingVolume++;
            List<Object> comments = new ArrayList<>();
            for (Db.Comment c : s.comments) {
                Db.User u = db.users.get(c.userId);
                comments.add(0, m("commentId", c.id, "userHeadImg", r.fileUrl(u.headImg), "userNickName", u.nickname,
                        "content", c.content, "goodTotal", c.likes.size(), "isGood", c.likes.contains(r.user.id),
                        "reply", c.reply, "createTime", c.createTime));
            }
            return m("storyInfo", story(db, s, r), "commentList", comments);
        });
        rt.auth("/api/story/publishComment", r -> {
            Db.Story s = story(db, r.s("aboutId", ""));
            String content = r.s("content");
            if (content == null) throw fail("请输入评论内容");
            Db.Comment c = new Db.Comment();
            c.id = db.nextId();
            c.storyId = s.id;
            c.userId = r.user.id;
            c.content = content;
            c.createTime = System.currentTimeMillis();
            s.comments.add(c);
            db.comments.put(c.id, c);
            return ok("评论成功", null);
        });
        rt.auth("/api/story/goodComment", r -> {
            if (!comment(db, r).likes.add(r.user.id)) throw fail("已经点过赞了");
            return ok("点赞成功", null);
        });
        rt.auth("/api/story/goodCommentCancel", r -> {
            if (!comment(db, r).likes.remove(r.user.id)) throw fail("还没有点赞");
            return ok("已取消点赞", null);
        });
    }

    /** Stories of earlier weeks, as a running server has them (nobody can post into a past week);
     *  they come from the editors, so they have no author account. */
    private static void seedPastWeeks(Db db) {
        String[][] past = {{"晚风", "操场边的晚风\n下了晚自习，风把桂花香吹进了教室。"},
                {"小书虫", "图书馆三楼\n靠窗的位置总有人留下一张写着加油的纸条。"}};
        for (int i = 0; i < past.length; i++) {
            Db.Story s = new Db.Story();
            s.id = db.nextId();
            s.penName = past[i][0];
            s.content = past[i][1];
            s.hopeType = 1;
            s.createTime = weekStart() - (past.length - i) * 7 * Db.DAY;
            db.stories.put(s.id, s);
        }
    }

    /** This week's stories, most commented first, then most read. */
    private static List<Object> ranking(Db db, BackendServer.Req r) {
        List<Db.Story> week = new ArrayList<>();
        for (Db.Story s : db.stories.values()) if (s.createTime >= weekStart()) week.add(s);
        Collections.sort(week, (a, b) -> a.comments.size() != b.comments.size()
                ? b.comments.size() - a.comments.size() : b.readingVolume - a.readingVolume);
        List<Object> out = new ArrayList<>();
        for (Db.Story s : week) out.add(story(db, s, r));
        return out;
    }

    private static Map<String, Object> story(Db db, Db.Story s, BackendServer.Req r) {
        String line = s.content.trim().split("\n")[0];
        Db.User author = s.userId == null ? null : db.users.get(s.userId);
        return m("storyStandId", s.id, "penName", s.penName, "headImg", r.fileUrl(author == null ? Db.OFFICIAL : author.headImg),
                "storyName", line.length() > 12 ? line.substring(0, 12) + "…" : line, "content", s.content,
                "readingVolume", s.readingVolume, "commentTotal", s.comments.size(), "hopeType", s.hopeType,
                "coverImg", r.fileUrl(Db.COVER), "createTime", s.createTime, "updateTime", s.createTime);
    }

    private static Db.Story story(Db db, String id) {
        Db.Story s = db.stories.get(id);
        if (s == null) throw fail("故事不存在");
        return s;
    }

    private static Db.Comment comment(Db db, BackendServer.Req r) {
        Db.Comment c = db.comments.get(r.s("commentId", ""));
        if (c == null) throw fail("评论不存在");
        return c;
    }

    /** Monday 00:00 of the current week, in milliseconds. */
    static long weekStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 … Sunday 6
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTimeInMillis();
    }
}

/* Stand-in for the app backend's home endpoints (banners, the daily article, the user's school
 * header) and the user's notices with read marks. */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;

final class HomeApi {

    static void register(BackendServer.Routes rt, Db db) {
        rt.auth("/api/home/banner", list(new ArrayList<>()), r -> {
            List<Object> out = new ArrayList<>();
            for (String[] b : db.banners) out.add(m("content", b[0], "url", r.fileUrl(b[1])));
            return list(out);
        });
        rt.auth("/api/home/chickenSoup", r -> {
            // today's article first, then the others
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < db.articles.size(); i++) {
                String[] a = db.articles.get((today + i) % db.articles.size());
                out.add(m("content", a[0], "url", r.fileUrl(a[1])));
            }
            return list(out);
        });
        rt.auth("/api/home/querySchoolLogoAndName", r -> {
            Db.School s = db.school(r.user);
            return m("schoolId", s.id, "schoolName", s.name, "schoolLogo", r.fileUrl(s.logo));
        });

        rt.auth("/api/msg/queryNewNotice", r -> {
            for (Db.Notice n : db.notices.values()) if (n.userId.equals(r.user.id) && n.status == 0) return true;
            return false;
        });
        rt.auth("/api/msg/queryNoticeList", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Notice n : db.notices.values()) {
                if (n.userId.equals(r.user.id)) out.add(0, m("msgId", n.id, "msg", n.msg, "createTime", n.createTime, "msgStatus", n.status));
            }
            return list(out);
        });
        rt.auth("/api/msg/queryMsg", r -> {
            Db.Notice n = db.notices.get(r.s("msgId", ""));
            if (n == null || !n.userId.equals(r.user.id)) throw fail("消息不存在");
            n.status = 1;
            return m("msgId", n.id, "msg", n.msg, "createTime", n.createTime, "msgStatus", n.status);
        });
        rt.auth("/api/msg/clearMsg", r -> {
            db.notices.values().removeIf(n -> n.userId.equals(r.user.id));
            return ok("清空成功", null);
        });
    }
}

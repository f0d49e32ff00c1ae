/* Stand-in for the app backend's future-letter endpoints: letters by e-mail or on paper are kept
 * (no mail is sent), public letters of one day are listed in random order with the total sent, and
 * the list header backgrounds are seed pictures. */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

final class LetterApi {

    static void register(BackendServer.Routes rt, Db db) {
        rt.auth("/api/letters/futureHomeTop", r -> {
            List<Object> out = new ArrayList<>();
            for (String name : db.letterBackgrounds) out.add(m("url", r.fileUrl(name)));
            return list(out);
        });
        rt.auth("/api/letters/sendLetter", r -> {
            Db.Letter l = new Db.Letter();
            l.content = r.s("content");
            if (l.content == null) throw fail("信件内容不能为空");
            l.receiveDate = receiveDate(r.s("receiveTime"));
            l.addressee = r.s("addressee");
            l.email = r.s("email", "");
            if (l.addressee != null || r.s("deliveryAddress") != null) {
                l.letterWriter = r.s("letterWriter");
                l.addresseePhone = r.s("addresseePhone");
                l.deliveryAddress = r.s("deliveryAddress");
                if (l.letterWriter == null) throw fail("请输入寄信人");
                if (l.addressee == null) throw fail("请输入收信人");
                if (l.addresseePhone == null || !l.addresseePhone.matches("1\\d{10}")) throw fail("请输入正确的收信人电话");
                if (l.deliveryAddress == null) throw fail("请输入收信地址");
            } else if (!l.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw fail("请输入正确的收件邮箱");
            }
            l.id = db.nextId();
            l.userId = r.user.id;
            l.letterStatus = r.i("letterStatus", 0) == 1 ? 1 : 0;
            l.letterType = r.i("letterType", 0);
            l.letterSource = r.i("letterSource", 0);
            l.createTime = System.currentTimeMillis();
            db.letters.add(l);
            return ok("寄出成功，信件将于" + l.receiveDate + "送达", null);
        });
        rt.auth("/api/letters/querySomeDayRandomLetters", r -> {
            // the public letters (letterStatus 0) written on the latest day that has any, shuffled
            // the same way for every page of that day
            String day = null;
            List<Db.Letter> ofDay = new ArrayList<>();
            for (int i = db.letters.size() - 1; i >= 0; i--) {
                Db.Letter l = db.letters.get(i);
                if (l.letterStatus != 0) continue;
                String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date(l.createTime));
                if (day == null) day = d;
                if (d.equals(day)) ofDay.add(l);
            }
            Collections.shuffle(ofDay, new Random(day == null ? 0 : day.hashCode()));
            List<Object> out = new ArrayList<>();
            for (Db.Letter l : page(ofDay, r.i("pageCode", 1))) {
                out.add(m("letterId", l.id, "content", l.content, "receiveTime", l.receiveDate, "createTime", l.createTime));
            }
            // a page without letters has no list (the app then shows its header alone, with 0 sent)
            if (out.isEmpty()) return m("sendLetterTotal", db.letters.size());
            return m("sendLetterTotal", db.letters.size(), "list", out);
        });
    }

    /** receiveTime is a number of months from today, or a date written y-M-d; it must be later than today. */
    private static String receiveDate(String receiveTime) {
        if (receiveTime == null) throw fail("请选择收信时间");
        Calendar c = Calendar.getInstance();
        if (receiveTime.matches("\\d{1,3}")) {
            c.add(Calendar.MONTH, Integer.parseInt(receiveTime));
        } else {
            SimpleDateFormat f = new SimpleDateFormat("y-M-d");
            f.setLenient(false);
            try {
                c.setTime(f.parse(receiveTime));
            } catch (ParseException e) {
                throw fail("收信时间格式不正确");
            }
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        if (date.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) <= 0) throw fail("收信时间必须晚于今天");
        return date;
    }
}

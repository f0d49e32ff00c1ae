/* Stand-in for the app backend's account endpoints: SMS codes (printed to stdout instead of sent),
 * registration, login with token issue, password changes, the school lookups the registration and
 * real-name screens use, and the department lookup of the login screen. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;

final class AccountApi {

    static final String REGISTER = "register", REVISE = "revise";

    static void register(BackendServer.Routes rt, Db db) {
        rt.open("/api/sms/sendRegisterCode", r -> {
            String phone = phone(r.s("userPhone"));
            if (db.userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
            db.sendSms(REGISTER, phone);
            return ok("验证码已发送", null);
        });
        rt.open("/api/sms/sendRevisePwdCode", r -> {
            String phone = phone(r.s("userPhone"));
            if (db.userByPhone(phone) == null) throw fail("该手机号未注册");
            db.sendSms(REVISE, phone);
            return ok("验证码已发送", null);
        });
        rt.open("/api/login/register", r -> {
            String phone = phone(r.s("userPhone"));
            String password = r.s("userPassword");
            String nickname = r.s("userNickname");
            if (password == null || password.length() < 6) throw fail("密码不能少于6位");
            if (nickname == null) throw fail("请输入昵称");
            if (db.userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
            Db.School school = findSchool(db, r.s("userBelongSchool"));
            if (school == null) throw fail("请选择学校");
            if (!db.useSms(REGISTER, phone, r.s("random"))) throw fail("验证码错误");
            Db.User u = new Db.User();
            u.id = db.nextId();
            u.phone = phone;
            db.setPassword(u, password);
            u.nickname = nickname;
            u.sex = r.i("userSex", 0) == 1 ? 1 : 0;
            u.singleDog = r.i("userSingleDog", 0) == 1 ? 1 : 0;
            u.schoolId = school.id;
            String system = r.s("userBelongSystem");
            u.systemName = school.systems.containsKey(system) ? school.systems.get(system) : system == null ? "" : system;
            u.headImg = Db.AVATAR;
            u.createTime = System.currentTimeMillis();
            db.users.put(u.id, u);
            db.giveNewUserCoupons(u);
            db.notice(u.id, "欢迎加入！新人任务券已放入你的萌券，发布任务时可以使用。");
            return ok("注册成功", null);
        });
        rt.open("/api/login/login", r -> {
            String phone = r.s("userPhone");
            String password = r.s("userPassword");
            if (phone == null) throw fail("请输入手机号");
            if (password == null) throw fail("请输入密码");
            Db.User u = db.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (!db.checkPassword(u, password)) throw fail("密码错误");
            Map<String, Object> data = UserApi.userMap(db, u, r);
            data.put("token", db.issueToken(u));
            return ok("登录成功", data);
        });
        rt.open("/api/login/revisePwd", r -> {
            String phone = phone(r.s("userPhone"));
            String password = r.s("newPassWord");
            Db.User u = db.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            if (password == null || password.length() < 6) throw fail("新密码不能少于6位");
            if (!db.useSms(REVISE, phone, r.s("random"))) throw fail("验证码错误");
            db.setPassword(u, password);
            db.dropTokens(u);
            return ok("密码修改成功，请重新登录", null);
        });
        rt.auth("/api/login/revisePwdOld", r -> {
            String password = r.s("newPassWord");
            if (!db.checkPassword(r.user, r.s("userPassword", ""))) throw fail("原密码错误");
            if (password == null || password.length() < 6) throw fail("新密码不能少于6位");
            db.setPassword(r.user, password);
            db.dropTokens(r.user);
            return ok("密码修改成功，请重新登录", null);
        });

        BackendServer.Handler schoolsByName = r -> {
            String name = r.s("schoolName", "");
            List<Object> out = new ArrayList<>();
            for (Db.School s : db.schools.values()) {
                if (s.name.contains(name)) out.add(m("schoolId", s.id, "schoolName", s.name, "schoolLogo", r.fileUrl(s.logo)));
            }
            return list(out);
        };
        rt.open("/api/login/querySchoolByName", schoolsByName);
        rt.open("/api/login/getSchool", schoolsByName);
        rt.open("/api/login/getSchoolSystem", r -> systems(db, r.s("schoolId")));
    }

    private static Map<String, Object> systems(Db db, String schoolId) {
        List<Object> out = new ArrayList<>();
        Db.School s = findSchool(db, schoolId);
        if (s != null) {
            for (Map.Entry<String, String> e : s.systems.entrySet()) {
                out.add(m("schoolSystemId", e.getKey(), "schoolSystemName", e.getValue()));
            }
        }
        return list(out);
    }

    /** The school with that id, or with exactly that name. */
    static Db.School findSchool(Db db, String idOrName) {
        if (idOrName == null) return null;
        if (db.schools.containsKey(idOrName)) return db.schools.get(idOrName);
        for (Db.School s : db.schools.values()) if (s.name.equals(idOrName)) return s;
        return null;
    }

    static String phone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return phone;
    }
}

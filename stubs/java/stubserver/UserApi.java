/* Stand-in for the app backend's user endpoints: profile, avatar and background uploads, real-name
 * information, task ranking, sharing (each user's invite url, and its QR code drawn with ZXing),
 * coupons, balance recharge and the Alipay trade check (trades stay unpaid: no payment service
 * exists here), and the small basic settings the app reads. */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

final class UserApi {

    static void register(BackendServer.Routes rt, Db db) {
        rt.auth("/api/user/queryUser", r -> userMap(db, r.user, r));
        rt.auth("/api/user/editInfo", r -> {
            String nickname = r.s("userNickname");
            String email = r.s("userEmail", "");
            if (nickname == null) throw fail("昵称不能为空");
            if (nickname.length() > 16) throw fail("昵称不能超过16个字");
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("邮箱格式不正确");
            Db.User u = r.user;
            u.nickname = nickname;
            u.email = email;
            u.sex = r.i("userSex", u.sex) == 1 ? 1 : 0;
            u.singleDog = r.i("userSingleDog", u.singleDog) == 1 ? 1 : 0;
            u.partTime = r.i("userPartTime", u.partTime) == 1 ? 1 : 0;
            return ok("修改成功", userMap(db, u, r));
        });
        rt.auth("/api/user/headImgUpload", r -> ok("上传成功", r.fileUrl(r.user.headImg = upload(db, r))));
        rt.auth("/api/user/headBackImgUpload", r -> ok("上传成功", r.fileUrl(r.user.headBackImg = upload(db, r))));
        rt.auth("/api/user/studentImgUpload", r -> ok("上传成功", r.fileUrl(r.user.studentImg = upload(db, r))));
        rt.auth("/api/user/idCardImgUpload", r -> ok("上传成功", r.fileUrl(r.user.idImg = upload(db, r))));
        rt.auth("/api/user/idCardImgBackUpload", r -> ok("上传成功", r.fileUrl(r.user.idBackImg = upload(db, r))));
        rt.auth("/api/user/queryRealInfo", m("confirm", 0, "sex", 0), r -> {
            Db.User u = r.user;
            Db.School s = db.schools.get(u.realSchoolId != null ? u.realSchoolId : u.schoolId);
            return m("userName", u.realName, "idCard", u.idCard, "sex", u.realSex,
                    "schoolId", s.id, "schoolName", s.name, "systemName", u.realSchoolId != null ? u.realSystem : u.systemName,
                    "studentIdCard", img(r, u.studentImg), "idCardImg", img(r, u.idImg), "idCardImgBack", img(r, u.idBackImg),
                    "confirm", u.confirm);
        });
        rt.auth("/api/user/editRealInfo", r -> {
            Db.User u = r.user;
            if (u.confirm == 1) throw fail("已通过实名认证，无需重复提交");
            if (u.confirm == 2) throw fail("资料审核中，请耐心等待");
            String name = r.s("userName");
            String idCard = r.s("idCard");
            String schoolId = r.s("userBelongSchool");
            Db.School school = schoolId != null ? AccountApi.findSchool(db, schoolId)
                    : db.schools.get(u.realSchoolId != null ? u.realSchoolId : u.schoolId);
            String system = r.s("userBelongSystem");
            if (name == null) throw fail("请输入真实姓名");
            if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
            if (school == null) throw fail("请选择学校");
            if (system == null) throw fail("请输入院系");
            if (u.studentImg == null) throw fail("请上传学生证照片");
            if (u.idImg == null) throw fail("请上传身份证正面照片");
            if (u.idBackImg == null) throw fail("请上传身份证反面照片");
            u.realName = name;
            u.idCard = idCard.toUpperCase();
            u.realSex = r.i("sex", 0) == 1 ? 1 : 0;
            u.realSchoolId = school.id;
            u.realSystem = system;
            u.confirm = 2;
            return ok("提交成功，请等待审核", null);
        });
        rt.auth("/api/user/queryUserTaskRanking", r -> {
            List<Db.User> ranked = new ArrayList<>(db.users.values());
            Collections.sort(ranked, (a, b) -> releaseTotal(db, b) != releaseTotal(db, a)
                    ? releaseTotal(db, b) - releaseTotal(db, a) : Long.compare(a.createTime, b.createTime));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < ranked.size() && i < 50; i++) {
                Db.User u = ranked.get(i);
                out.add(m("ranking", i + 1, "userId", u.id, "userNickname", u.nickname, "userHeadImg", r.fileUrl(u.headImg),
                        "userSex", u.sex, "releaseTaskTotal", releaseTotal(db, u)));
            }
            return m("myRanking", ranked.indexOf(r.user) + 1, "userNickName", r.user.nickname,
                    "userHeadImg", r.fileUrl(r.user.headImg), "releaseTaskTotal", releaseTotal(db, r.user), "list", out);
        });

        rt.auth("/api/userShare/shareApp", r -> {
            String name = "qr_" + r.user.id + ".png";
            db.files.put(name, qrPng(inviteUrl(r)));
            return m("bonusAmount", String.valueOf(r.user.bonus), "translateNum", "0", "url", r.fileUrl(name));
        });
        rt.auth("/api/userShare/shareAppInfo", r -> m("title", "校园跑腿，一起来做任务",
                "content", r.user.nickname + " 邀请你加入，发布和接取校园任务，互帮互助。",
                "url", inviteUrl(r)));
        rt.auth("/api/basic/getMengdouOpen", m("mengdouOpen", 0), r -> m("mengdouOpen", 0));
        rt.auth("/api/basic/queryPriceBySchool", r -> db.school(r.user).price);

        rt.auth("/api/coupon/queryMyCoupon", r -> {
            String status = r.s("useStatus");
            List<Object> out = new ArrayList<>();
            for (Db.Coupon c : myCoupons(db, r.user)) {
                if (status == null || status.equals(String.valueOf(useStatus(c)))) out.add(coupon(c));
            }
            return list(page(out, r.i("pageCode", 1)));
        });
        rt.auth("/api/coupon/queryCanUseCoupon", r -> !usable(db, r.user, r.i("couponType", 1)).isEmpty());
        rt.auth("/api/coupon/queryUserTaskCoupon", list(new ArrayList<>()), r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Coupon c : usable(db, r.user, r.i("couponType", 1))) out.add(coupon(c));
            return list(page(out, r.i("pageCode", 1)));
        });

        rt.auth("/api/balance/rechargeBalance", m("orderString", ""), r -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.s("rechargeMoney", ""));
            } catch (NumberFormatException e) {
                throw fail("请输入充值金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2 || amount.compareTo(new BigDecimal(50000)) > 0) {
                throw fail("请输入正确的充值金额");
            }
            Db.Trade t = db.newTrade(r.user, amount.setScale(2).toPlainString(), "余额充值");
            return ok("订单已创建，请完成支付", m("orderString", t.orderString, "outTradeNo", t.outTradeNo));
        });
        rt.auth("/api/pay/checkAliPay", m("tradeStatus", 0), r -> {
            Db.Trade t = db.trades.get(r.s("outTradeNo", ""));
            if (t == null) throw fail("订单不存在");
            return ok("订单未支付", m("outTradeNo", t.outTradeNo, "tradeStatus", t.status));
        });
    }

    /** The user object login and queryUser return (LoginResponse / UserDataBean fields). */
    static Map<String, Object> userMap(Db db, Db.User u, BackendServer.Req r) {
        Db.School s = db.school(u);
        return m("userId", u.id, "userPhone", u.phone, "userNickname", u.nickname,
                "userHeadImg", r.fileUrl(u.headImg), "userHeadBackImg", u.headBackImg == null ? null : r.fileUrl(u.headBackImg),
                "userSex", u.sex, "userSingleDog", u.singleDog, "userPartTime", u.partTime,
                "userBelongSchool", s.id, "schoolName", s.name, "userBelongSystem", u.systemName, "userEmail", u.email,
                "userName", u.realName, "userIdCard", u.idCard, "userCheckReal", u.confirm == 1,
                "userBalance", u.balance, "bonus", u.bonus, "userNewSpend", releaseTotal(db, u) == 0 ? 1 : 0,
                "releaseTaskTotal", releaseTotal(db, u), "finishTaskTotal", finishTotal(db, u),
                "receiveAddressId", defaultAddress(db, u, 1), "deliverAddressId", defaultAddress(db, u, 2));
    }

    static int releaseTotal(Db db, Db.User u) {
        int n = 0;
        for (Db.Task t : db.tasks.values()) if (t.paid && u.id.equals(t.publisherId)) n++;
        return n;
    }

    private static int finishTotal(Db db, Db.User u) {
        int n = 0;
        for (Db.Task t : db.tasks.values()) {
            if (t.status == 3 && u.id.equals(t.doerId) || Integer.valueOf(3).equals(t.joined.get(u.id))) n++;
        }
        return n;
    }

    private static String defaultAddress(Db db, Db.User u, int type) {
        for (Db.Address a : db.addresses.values()) {
            if (a.userId.equals(u.id) && a.addressType == type && a.isDefault == 1) return a.id;
        }
        return "";
    }

    private static String upload(Db db, BackendServer.Req r) {
        BackendServer.Upload up = r.files.get("image");
        if (up == null && !r.files.isEmpty()) up = r.files.values().iterator().next();
        if (up == null || up.bytes.length == 0) throw fail("请选择图片");
        return db.saveFile(up.filename, up.bytes);
    }

    private static String img(BackendServer.Req r, String name) {
        return name == null ? "" : r.fileUrl(name);
    }

    /** The user's invite page, which the share QR code holds. */
    private static String inviteUrl(BackendServer.Req r) {
        return r.fileUrl("invite.html") + "?u=" + r.user.id;
    }

    /** A PNG of the QR code of text. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(matrix, "PNG", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- coupons

    private static List<Db.Coupon> myCoupons(Db db, Db.User u) {
        List<Db.Coupon> out = new ArrayList<>();
        for (Db.Coupon c : db.coupons.values()) if (c.userId.equals(u.id)) out.add(c);
        return out;
    }

    /** 0 unused, 1 used, 2 expired. */
    static int useStatus(Db.Coupon c) {
        return c.useStatus == 0 && c.endTime < System.currentTimeMillis() ? 2 : c.useStatus;
    }

    static List<Db.Coupon> usable(Db db, Db.User u, int couponType) {
        List<Db.Coupon> out = new ArrayList<>();
        for (Db.Coupon c : myCoupons(db, u)) if (useStatus(c) == 0 && c.couponType == couponType) out.add(c);
        return out;
    }

    private static Map<String, Object> coupon(Db.Coupon c) {
        return m("couponId", c.id, "couponName", c.name, "couponPurpose", c.purpose, "couponType", c.couponType,
                "deduction", c.deduction, "discount", c.discount, "achieveAmount", c.achieveAmount,
                "achieveCouponAmount", c.achieveCouponAmount, "scope", c.scope, "useStatus", useStatus(c),
                "startTime", c.startTime, "endTime", c.endTime);
    }
}

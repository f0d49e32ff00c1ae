/* Stand-in for the app's backend database: the in-memory state of the backend replacement (users,
 * tokens, SMS codes, tasks, addresses, notices, coupons, stories, letters, trades, stored files) and
 * the seed data users cannot create themselves (schools and their departments and prices, banners,
 * daily articles, letter backgrounds, platform tasks, new-user coupons). All access goes through
 * BackendServer, which holds the lock on this object. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Db {

    static final long DAY = 24L * 3600 * 1000;

    static final class School {
        String id, name, logo;
        int price;
        final Map<String, String> systems = new LinkedHashMap<>(); // schoolSystemId → name
    }

    static final class User {
        String id, phone, salt, pwdHash, nickname, schoolId, systemName, email = "", headImg, headBackImg, penName = "";
        int sex, singleDog, partTime, balance, bonus;
        long createTime;
        // real-name information; confirm 0 none, 2 under review, 1 verified, 3 rejected
        String realName = "", idCard = "", realSchoolId, realSystem = "", studentImg, idImg, idBackImg;
        int realSex, confirm;
    }

    static final class Task {
        String id, publisherId, schoolId, doerId, expressCompany = "", receiveAddress = "", deliverAddress = "",
                taskDescribe = "", receiveHopeTime = "", refundReason = "", couponId, tradeNo, officialName;
        int pattern, type, status, prevStatus, receiveNumber, commission, needSex, payType, paidAmount, taskNumber;
        long createTime;
        boolean paid;
        final Map<String, Integer> joined = new LinkedHashMap<>(); // platform task: userId → own status
    }

    static final class Leaving {
        String taskId, fromId, toId, msg;
        long createTime;
        boolean read;
    }

    static final class Notice {
        String id, userId, msg;
        long createTime;
        int status; // 0 new, 1 read
    }

    static final class Coupon {
        String id, userId, name, scope;
        int purpose, deduction, discount, achieveAmount, achieveCouponAmount, couponType, useStatus;
        long startTime, endTime;
    }

    static final class Address {
        String id, userId, schoolId, specificAddress, contactPhone, contactUserName;
        int rangeType, addressType, isDefault;
    }

    static final class Story {
        String id, userId, penName, content;
        int hopeType, readingVolume;
        long createTime;
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id, storyId, userId, content, reply;
        long createTime;
        final Set<String> likes = new HashSet<>();
    }

    static final class Letter {
        String id, userId, content, email, letterWriter, addressee, addresseePhone, deliveryAddress, receiveDate;
        int letterStatus, letterType, letterSource;
        long createTime;
    }

    static final class Trade {
        String outTradeNo, userId, amount, subject, orderString;
        int status; // 0 waiting for payment; nothing here ever marks a trade paid
    }

    final Map<String, School> schools = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(); // purpose + ":" + phone → code
    final Map<String, String> lastSms = new HashMap<>();  // phone → last code
    final Map<String, Task> tasks = new LinkedHashMap<>();
    final List<Leaving> leavings = new ArrayList<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, Story> stories = new LinkedHashMap<>();
    final Map<String, Comment> comments = new HashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final Map<String, Trade> trades = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    final List<String[]> banners = new ArrayList<>();   // {title, image}
    final List<String[]> articles = new ArrayList<>();  // {text, image}
    final List<String> letterBackgrounds = new ArrayList<>();
    static final String[] NAME_HEADS = {"安静的", "快乐的", "勇敢的", "温柔的", "爱笑的", "迷路的", "晚睡的", "会飞的"};
    static final String[] NAME_TAILS = {"小熊", "橘猫", "海豚", "松鼠", "白鲸", "星星", "月亮", "书生"};
    static final String AVATAR = "avatar.png", COVER = "story_cover.png", OFFICIAL = "official.png";

    final Random random = new SecureRandom();
    private long seq = 1000;

    Db() {
        seed();
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    private void seed() {
        school("1001", "北方理工大学", "logo_1001.png", 0x3F7FBF, 3, "计算机学院", "机械工程学院", "经济管理学院");
        school("1002", "南江师范大学", "logo_1002.png", 0xBF3F3F, 4, "文学院", "数学科学学院", "外国语学院");
        school("1003", "东海医科大学", "logo_1003.png", 0x3FBF5F, 5, "临床医学院", "药学院", "护理学院");
        seq = 1100;
        image(AVATAR, 0x9E9E9E);
        image(COVER, 0xE0A040);
        image(OFFICIAL, 0x00D8C7);
        banners.add(new String[]{"新学期跑腿任务上线啦", image("banner_1.png", 0x4A90E2)});
        banners.add(new String[]{"邀请好友，一起赚激励金", image("banner_2.png", 0xF5A623)});
        banners.add(new String[]{"写给未来的一封信", image("banner_3.png", 0x7ED321)});
        articles.add(new String[]{"每一个不曾起舞的日子，都是对生命的辜负。今天也要元气满满地出发。", image("article_1.png", 0xD0021B)});
        articles.add(new String[]{"慢慢来，比较快。把手头的小事做好，就是最大的进步。", image("article_2.png", 0x9013FE)});
        articles.add(new String[]{"帮助别人的时候，你也在悄悄变得更好。", image("article_3.png", 0x50E3C2)});
        letterBackgrounds.add(image("letter_bg_1.png", 0x8B572A));
        letterBackgrounds.add(image("letter_bg_2.png", 0x417505));
        for (School s : schools.values()) {
            Task t = new Task();
            t.id = nextId();
            t.pattern = 1;
            t.type = 3;
            t.schoolId = s.id;
            t.officialName = "平台官方";
            t.taskDescribe = "填写一份校园生活问卷（约5分钟），完成后点击确认完成即可获得佣金";
            t.receiveHopeTime = "本周内";
            t.receiveAddress = s.name;
            t.commission = 2;
            t.taskNumber = 20;
            t.paid = true;
            t.createTime = System.currentTimeMillis();
            tasks.put(t.id, t);
        }
        files.put("invite.html", ("<html><head><meta charset=\"utf-8\"><title>邀请</title></head>"
                + "<body><h1>校园任务，一起来做吧</h1><p>下载应用并注册即可加入。</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private void school(String id, String name, String logo, int rgb, int price, String... systems) {
        School s = new School();
        s.id = id;
        s.name = name;
        s.logo = image(logo, rgb);
        s.price = price;
        for (int i = 0; i < systems.length; i++) s.systems.put(id + "0" + (i + 1), systems[i]);
        schools.put(id, s);
    }

    // ---------------------------------------------------------------- users, tokens, SMS

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    String issueToken(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return token;
    }

    void dropTokens(User u) {
        tokens.values().removeIf(id -> id.equals(u.id));
    }

    void setPassword(User u, String password) {
        u.salt = hex(8);
        u.pwdHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return u.pwdHash.equals(hash(u.salt, password));
    }

    /** The SMS gateway stand-in: a random 6-digit code, printed to stdout and kept per purpose. */
    void sendSms(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
    }

    /** True (and the code is used up) when code is the one last sent to phone for purpose. */
    boolean useSms(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    School school(User u) {
        return schools.get(u.schoolId);
    }

    void notice(String userId, String msg) {
        Notice n = new Notice();
        n.id = nextId();
        n.userId = userId;
        n.msg = msg;
        n.createTime = System.currentTimeMillis();
        notices.put(n.id, n);
    }

    /** The coupons every new user gets: two task coupons valid for 30 days. */
    void giveNewUserCoupons(User u) {
        coupon(u, "新人任务抵扣券", 0, 3, 0, 0);
        coupon(u, "满10减2任务券", 2, 0, 10, 2);
    }

    private void coupon(User u, String name, int purpose, int deduction, int achieveAmount, int achieveCouponAmount) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.userId = u.id;
        c.name = name;
        c.purpose = purpose;
        c.deduction = deduction;
        c.achieveAmount = achieveAmount;
        c.achieveCouponAmount = achieveCouponAmount;
        c.scope = "全部任务";
        c.couponType = 1;
        c.startTime = u.createTime;
        c.endTime = u.createTime + 30 * DAY;
        coupons.put(c.id, c);
    }

    // ---------------------------------------------------------------- payments

    /** A new Alipay trade waiting for payment, with an app-pay order string naming its out_trade_no. */
    Trade newTrade(User u, String amount, String subject) {
        Trade t = new Trade();
        t.outTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1000000));
        t.userId = u.id;
        t.amount = amount;
        t.subject = subject;
        String biz = "{\"out_trade_no\":\"" + t.outTradeNo + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The order string declares sign_type RSA2 but its sign parameter is a fixed word rather
        // than an RSA2 signature computed over the other parameters, which Alipay requires of an
        // app-pay order string before it accepts it.
        t.orderString = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + "&version=1.0&sign=unsigned";
        trades.put(t.outTradeNo, t);
        return t;
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- files

    /** Stores a file under a new name keeping the extension; returns the name. */
    String saveFile(String originalName, byte[] bytes) {
        String ext = ".jpg";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) ext = originalName.substring(dot).toLowerCase();
        String name = "up" + nextId() + ext;
        files.put(name, bytes);
        return name;
    }

    /** Stores a small one-colour PNG under name (seed pictures); returns the name. */
    private String image(String name, int rgb) {
        files.put(name, png(64, 64, rgb));
        return name;
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + 3 * w)];
            for (int y = 0, p = 0; y < h; y++) {
                raw[p++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[p++] = (byte) (rgb >> 16);
                    raw[p++] = (byte) (rgb >> 8);
                    raw[p++] = (byte) rgb;
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(idat);
            z.write(raw);
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    // ---------------------------------------------------------------- helpers

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

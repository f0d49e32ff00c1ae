/* Stand-in for the app backend's task endpoints: publishing (balance, or an Alipay order that stays
 * unpaid and keeps the task pending payment), the task lists, the status machine
 * (0 waiting, 1 taken, 2 done by the doer, 3 completed, 4 cancelled, 5 refund asked),
 * platform tasks with places (taskPattern 1), and the message threads kept per task. */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;
import static stubserver.BackendServer.page;

final class TaskApi {

    static void register(BackendServer.Routes rt, Db db) {
        rt.auth("/api/task/publishTask", r -> publish(db, r));

        rt.auth("/api/task/queryNotReceive", r -> rows(db, r, available(db, r.user), r.i("pageCode", 1)));
        rt.auth("/api/home/starClassTask", r -> {
            List<Db.Task> all = available(db, r.user);
            Collections.sort(all, (a, b) -> b.commission - a.commission);
            return rows(db, r, all.subList(0, Math.min(5, all.size())), 1);
        });
        rt.auth("/api/task/queryWaitComplete", r -> {
            List<Db.Task> out = new ArrayList<>();
            for (Db.Task t : newestFirst(db)) {
                int s = status(t, r.user);
                boolean mine = t.pattern == 0 ? r.user.id.equals(t.doerId) : t.joined.containsKey(r.user.id);
                if (mine && (s == 1 || s == 2 || s == 5)) out.add(t);
            }
            return rows(db, r, out, r.i("pageCode", 1));
        });
        rt.auth("/api/task/queryMeRelease", r -> {
            List<Db.Task> out = new ArrayList<>();
            for (Db.Task t : newestFirst(db)) if (t.paid && r.user.id.equals(t.publisherId)) out.add(t);
            return rows(db, r, out, r.i("pageCode", 1));
        });
        rt.auth("/api/task/queryTaskInfo", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            Map<String, Object> row = row(db, t, r);
            row.put("isAccept", t.pattern == 0
                    ? t.status == 0 && !r.user.id.equals(t.publisherId)
                    : t.status == 0 && t.taskNumber > 0 && !t.joined.containsKey(r.user.id));
            row.put("createUserImg", row.get("createUserHeadImg"));
            return row;
        });

        rt.auth("/api/task/acceptTask", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            Db.User u = r.user;
            if (t.pattern == 1) {
                if (t.joined.containsKey(u.id)) throw fail("你已接取过该任务");
                if (t.status != 0 || t.taskNumber <= 0) throw fail("名额已满");
                checkSex(t, u);
                t.joined.put(u.id, 1);
                t.taskNumber--;
                return ok("接取成功", null);
            }
            if (u.id.equals(t.publisherId)) throw fail("不能接取自己发布的任务");
            if (t.status != 0) throw fail(t.status == 4 ? "任务已取消" : "该任务已被抢走啦");
            if (!u.schoolId.equals(t.schoolId)) throw fail("只能接取本校的任务");
            checkSex(t, u);
            t.status = 1;
            t.doerId = u.id;
            db.notice(t.publisherId, "你发布的" + label(t) + "已被 " + u.nickname + " 接取");
            return ok("抢单成功", null);
        });
        rt.auth("/api/task/confirmTask", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            Db.User u = r.user;
            if (t.pattern == 1) {
                Integer s = t.joined.get(u.id);
                if (s == null) throw fail("你没有接取该任务");
                if (s != 1) throw fail("该任务已完成");
                t.joined.put(u.id, 3);
                u.balance += t.commission;
                db.notice(u.id, label(t) + "已完成，佣金 " + t.commission + " 元已存入余额");
                return ok("任务已完成，佣金已存入余额", null);
            }
            if (!u.id.equals(t.doerId)) throw fail("你不是该任务的接单人");
            if (t.status == 2) throw fail("已确认完成，请等待发布人确认");
            if (t.status != 1) throw fail("当前状态不能确认完成");
            t.status = 2;
            db.notice(t.publisherId, "你发布的" + label(t) + "已由 " + u.nickname + " 完成，请确认");
            return ok("已确认完成，等待发布人确认", null);
        });
        rt.auth("/api/task/confirmCompleteByUser", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            if (!r.user.id.equals(t.publisherId)) throw fail("只有发布人可以确认完成");
            if (t.status == 3) throw fail("任务已完成");
            if (t.status != 2) throw fail("接单人还没有完成任务");
            t.status = 3;
            db.users.get(t.doerId).balance += t.commission;
            db.notice(t.doerId, label(t) + "已被发布人确认完成，佣金 " + t.commission + " 元已存入余额");
            return ok("任务已完成", null);
        });
        rt.auth("/api/task/cancelTask", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            if (!r.user.id.equals(t.publisherId)) throw fail("只有发布人可以取消任务");
            if (t.status == 0) {
                t.status = 4;
                refund(db, t);
                return ok("任务已取消，费用已退回余额", null);
            }
            if (t.status == 1 || t.status == 2) {
                String reason = r.s("refundReason");
                if (reason == null) throw fail("请填写退款原因");
                t.prevStatus = t.status;
                t.status = 5;
                t.refundReason = reason;
                db.notice(t.doerId, "发布人申请取消" + label(t) + "并退款，原因：" + reason);
                return ok("退款申请已提交，请等待接单人处理", null);
            }
            if (t.status == 5) throw fail("已申请退款，请等待接单人处理");
            throw fail("当前状态不能取消");
        });
        rt.auth("/api/task/handleCancelTask", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            if (!r.user.id.equals(t.doerId)) throw fail("只有接单人可以处理退款申请");
            if (t.status != 5) throw fail("该任务没有待处理的退款申请");
            if (r.i("taskStatus", 1) == 4) {
                t.status = 4;
                refund(db, t);
                db.notice(t.publisherId, "接单人已同意" + label(t) + "的退款申请，费用已退回余额");
                return ok("已同意退款", null);
            }
            t.status = t.prevStatus;
            db.notice(t.publisherId, "接单人拒绝了" + label(t) + "的退款申请");
            return ok("已拒绝退款", null);
        });

        rt.auth("/api/task/queryLeavingIsNew", r -> {
            boolean isNew = false;
            for (Db.Leaving l : db.leavings) isNew |= l.toId.equals(r.user.id) && !l.read;
            return m("isNew", isNew);
        });
        rt.auth("/api/task/queryLeavingList", r -> {
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (int i = db.leavings.size() - 1; i >= 0; i--) {
                Db.Leaving last = db.leavings.get(i);
                boolean mine = last.toId.equals(r.user.id) || last.fromId.equals(r.user.id);
                if (!mine || seen.contains(last.taskId)) continue;
                seen.add(last.taskId);
                Db.Task t = db.tasks.get(last.taskId);
                Db.User other = db.users.get(last.toId.equals(r.user.id) ? last.fromId : last.toId);
                boolean isNew = false;
                for (Db.Leaving l : db.leavings) isNew |= l.taskId.equals(t.id) && l.toId.equals(r.user.id) && !l.read;
                out.add(m("taskId", t.id, "taskType", t.type, "isNew", isNew, "userHeadImg", r.fileUrl(other.headImg),
                        "userName", other.nickname, "content", last.msg, "createTime", last.createTime));
            }
            return list(out);
        });
        rt.auth("/api/task/queryLeavingInfo", r -> {
            Db.Task t = task(db, r.s("taskId", ""));
            Db.User other = other(db, t, r.user);
            List<Object> out = new ArrayList<>();
            for (Db.Leaving l : db.leavings) {
                if (!l.taskId.equals(t.id)) continue;
                boolean me = l.fromId.equals(r.user.id);
                if (!me) l.read = true;
                Db.User from = db.users.get(l.fromId);
                out.add(m("position", me ? "me" : "other", "meImg", r.fileUrl(r.user.headImg),
                        "otherImg", r.fileUrl(other.headImg), "otherName", from.nickname,
                        "leavingMsg", l.msg, "createTime", l.createTime));
            }
            return m("topImg", r.fileUrl(other.headImg), "topName", other.nickname, "topPhone", other.phone,
                    "topIdentity", other.id.equals(t.publisherId) ? "发布人" : "接单人", "list", out);
        });
        rt.auth("/api/task/addLeaving", r -> {
            Db.Task t = task(db, r.s("aboutId", ""));
            String msg = r.s("leavingMsg");
            if (msg == null) throw fail("留言不能为空");
            Db.User other = other(db, t, r.user);
            Db.Leaving l = new Db.Leaving();
            l.taskId = t.id;
            l.fromId = r.user.id;
            l.toId = other.id;
            l.msg = msg;
            l.createTime = System.currentTimeMillis();
            db.leavings.add(l);
            return ok("留言成功", null);
        });
    }

    private static Object publish(Db db, BackendServer.Req r) {
        Db.User u = r.user;
        int type = r.i("taskType", 0);
        if (type < 1 || type > 3) throw fail("请选择任务类型");
        String express = r.s("expressCompany", "");
        String receive = r.s("receiveAddress");
        String deliver = r.s("deliverAddress", "");
        String describe = r.s("taskDescribe", "");
        if (type == 1 && express.isEmpty()) throw fail("请输入快递公司");
        if (receive == null) throw fail(type == 3 ? "请输入任务地点" : "请选择取货地址");
        if (type != 3 && deliver.isEmpty()) throw fail("请选择送达地址");
        int number = type == 3 ? 0 : r.i("receiveNumber", 1);
        if (type != 3 && number < 1) throw fail("请输入取货数量");
        if (type == 3 && describe.isEmpty()) throw fail("请输入任务描述");
        int commission = r.i("commission", 0);
        int price = db.school(u).price;
        if (commission < price) throw fail("佣金不能低于" + price + "元");
        int needSex = r.i("needSex", 0);
        if (needSex < 0 || needSex > 2) throw fail("性别要求不正确");
        int payType = r.i("payType", 0);
        if (payType != 0 && payType != 1) throw fail("不支持的支付方式");

        Db.Coupon coupon = null;
        int discount = 0;
        String couponId = r.s("couponId");
        if (couponId != null) {
            coupon = db.coupons.get(couponId);
            if (coupon == null || !coupon.userId.equals(u.id) || UserApi.useStatus(coupon) != 0 || coupon.couponType != 1) {
                throw fail("该萌券不可用");
            }
            if (coupon.purpose == 0) discount = coupon.deduction;
            else if (coupon.purpose == 1) discount = commission - commission * coupon.discount / 10;
            else if (commission >= coupon.achieveAmount) discount = coupon.achieveCouponAmount;
            else throw fail("佣金满" + coupon.achieveAmount + "元才能使用该萌券");
        }
        int pay = Math.max(0, commission - discount);
        if (payType == 0 && u.balance < pay) throw fail("余额不足，请先充值或选择支付宝支付");

        Db.Task t = new Db.Task();
        t.id = db.nextId();
        t.publisherId = u.id;
        t.schoolId = u.schoolId;
        t.type = type;
        t.expressCompany = type == 1 ? express : "";
        t.receiveAddress = receive;
        t.deliverAddress = deliver;
        t.receiveNumber = number;
        t.taskDescribe = describe;
        t.receiveHopeTime = r.s("receiveHopeTime", "");
        t.commission = commission;
        t.needSex = needSex;
        t.payType = payType;
        t.paidAmount = pay;
        t.couponId = coupon == null ? null : coupon.id;
        t.createTime = System.currentTimeMillis();
        db.tasks.put(t.id, t);
        if (payType == 0 || pay == 0) {
            u.balance -= pay;
            if (coupon != null) coupon.useStatus = 1;
            t.paid = true;
            return ok("发布成功", m("orderString", ""));
        }
        Db.Trade trade = db.newTrade(u, pay + ".00", "任务佣金");
        t.tradeNo = trade.outTradeNo;
        return ok("订单已创建，请完成支付", m("orderString", trade.orderString, "outTradeNo", trade.outTradeNo));
    }

    /** The task named by taskId; tasks waiting for payment are not visible. */
    private static Db.Task task(Db db, String id) {
        Db.Task t = db.tasks.get(id);
        if (t == null || !t.paid) throw fail("任务不存在");
        return t;
    }

    /** The other side of a task's message thread. */
    private static Db.User other(Db db, Db.Task t, Db.User me) {
        if (t.pattern != 0 || t.doerId == null) throw fail("任务还没有被接取，暂时不能留言");
        if (me.id.equals(t.publisherId)) return db.users.get(t.doerId);
        if (me.id.equals(t.doerId)) return db.users.get(t.publisherId);
        throw fail("只有发布人和接单人可以查看留言");
    }

    private static void checkSex(Db.Task t, Db.User u) {
        if (t.needSex == 1 && u.sex != 0) throw fail("该任务仅限小哥哥接取");
        if (t.needSex == 2 && u.sex != 1) throw fail("该任务仅限小姐姐接取");
    }

    private static void refund(Db db, Db.Task t) {
        db.users.get(t.publisherId).balance += t.paidAmount;
        if (t.couponId != null) db.coupons.get(t.couponId).useStatus = 0;
    }

    private static String label(Db.Task t) {
        String name = t.type == 1 ? "快递任务" : t.type == 2 ? "取餐任务" : "其它任务";
        String d = t.taskDescribe.length() > 10 ? t.taskDescribe.substring(0, 10) + "…" : t.taskDescribe;
        return d.isEmpty() ? name : name + "「" + d + "」";
    }

    /** Paid tasks of the user's school that the user can still take, newest first. */
    private static List<Db.Task> available(Db db, Db.User u) {
        List<Db.Task> out = new ArrayList<>();
        for (Db.Task t : newestFirst(db)) {
            if (!t.paid || t.status != 0 || !u.schoolId.equals(t.schoolId)) continue;
            if (t.pattern == 0 ? !u.id.equals(t.publisherId) : t.taskNumber > 0 && !t.joined.containsKey(u.id)) out.add(t);
        }
        return out;
    }

    private static List<Db.Task> newestFirst(Db db) {
        List<Db.Task> all = new ArrayList<>(db.tasks.values());
        Collections.reverse(all);
        return all;
    }

    /** A platform task shows each user's own progress. */
    private static int status(Db.Task t, Db.User viewer) {
        Integer own = t.joined.get(viewer.id);
        return own != null ? own : t.status;
    }

    /** Page pageCode of the tasks, with the number of all of them. */
    private static Map<String, Object> rows(Db db, BackendServer.Req r, List<Db.Task> all, int pageCode) {
        List<Object> out = new ArrayList<>();
        for (Db.Task t : page(all, pageCode)) out.add(row(db, t, r));
        Map<String, Object> data = list(out);
        data.put("total", all.size());
        return data;
    }

    /** A task as the list adapters and the detail screens read it. */
    static Map<String, Object> row(Db db, Db.Task t, BackendServer.Req r) {
        Db.User pub = t.publisherId == null ? null : db.users.get(t.publisherId);
        Db.User doer = t.doerId == null ? null : db.users.get(t.doerId);
        return m("taskId", t.id, "taskPattern", t.pattern, "taskType", t.type, "taskStatus", status(t, r.user),
                "createTime", t.createTime,
                "createUserName", pub != null ? pub.nickname : t.officialName,
                "createUserHeadImg", r.fileUrl(pub != null ? pub.headImg : Db.OFFICIAL),
                "createUserPhone", pub != null ? pub.phone : "",
                "receiveUserName", doer != null ? doer.nickname : "", "receiveUserPhone", doer != null ? doer.phone : "",
                "expressCompany", t.expressCompany, "receiveAddress", t.receiveAddress, "deliverAddress", t.deliverAddress,
                "taskDescribe", t.taskDescribe, "receiveHopeTime", t.receiveHopeTime, "receiveNumber", t.receiveNumber,
                "needSex", t.needSex, "commission", t.commission, "taskNumber", t.taskNumber, "refundReason", t.refundReason);
    }
}

/* Stand-in for the app backend's address endpoints: each user's saved addresses by addressType
 * (1 pick-up, 2 delivery), with one default per type. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.list;
import static stubserver.BackendServer.m;
import static stubserver.BackendServer.ok;

final class AddressApi {

    static void register(BackendServer.Routes rt, Db db) {
        rt.auth("/api/address/queryAddressList", r -> {
            int type = r.i("addressType", 0);
            List<Object> defaults = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (Db.Address a : db.addresses.values()) {
                if (!a.userId.equals(r.user.id) || type != 0 && a.addressType != type) continue;
                (a.isDefault == 1 ? defaults : others).add(address(db, a));
            }
            defaults.addAll(others);
            return list(defaults);
        });
        rt.auth("/api/address/addAddress", r -> {
            Db.Address a = new Db.Address();
            a.id = db.nextId();
            a.userId = r.user.id;
            a.schoolId = r.user.schoolId;
            a.addressType = r.i("addressType", 0);
            if (a.addressType != 1 && a.addressType != 2) throw fail("地址类型不正确");
            fill(db, a, r);
            db.addresses.put(a.id, a);
            if (a.isDefault == 1 || count(db, a) == 1) makeDefault(db, a);
            return ok("添加成功", null);
        });
        rt.auth("/api/address/editAddress", r -> {
            Db.Address a = mine(db, r);
            int type = r.i("addressType", a.addressType);
            fill(db, a, r);
            if (type == 1 || type == 2) a.addressType = type;
            if (a.isDefault == 1) makeDefault(db, a);
            return ok("修改成功", null);
        });
    }

    private static void fill(Db db, Db.Address a, BackendServer.Req r) {
        String schoolId = r.s("schoolId");
        Db.School school = schoolId == null ? db.schools.get(a.schoolId) : AccountApi.findSchool(db, schoolId);
        String specific = r.s("specificAddress", a.specificAddress);
        String name = r.s("contactUserName", a.contactUserName);
        String phone = r.s("contactPhone", a.contactPhone);
        if (school == null) throw fail("请选择学校");
        if (specific == null) throw fail("请输入详细地址");
        if (name == null) throw fail("请输入联系人");
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("请输入正确的联系电话");
        a.schoolId = school.id;
        a.specificAddress = specific;
        a.contactUserName = name;
        a.contactPhone = phone;
        a.rangeType = r.i("rangeType", a.rangeType) == 1 ? 1 : 0;
        a.isDefault = r.i("isDefault", a.isDefault) == 1 ? 1 : 0;
    }

    private static Db.Address mine(Db db, BackendServer.Req r) {
        Db.Address a = db.addresses.get(r.s("addressId", ""));
        if (a == null || !a.userId.equals(r.user.id)) throw fail("地址不存在");
        return a;
    }

    private static int count(Db db, Db.Address a) {
        int n = 0;
        for (Db.Address b : db.addresses.values()) if (b.userId.equals(a.userId) && b.addressType == a.addressType) n++;
        return n;
    }

    private static void makeDefault(Db db, Db.Address a) {
        for (Db.Address b : db.addresses.values()) {
            if (b.userId.equals(a.userId) && b.addressType == a.addressType) b.isDefault = b == a ? 1 : 0;
        }
    }

    private static Map<String, Object> address(Db db, Db.Address a) {
        return m("addressId", a.id, "schoolId", a.schoolId, "schoolName", db.schools.get(a.schoolId).name,
                "rangeType", a.rangeType, "specificAddress", a.specificAddress, "contactUserName", a.contactUserName,
                "contactPhone", a.contactPhone, "addressType", a.addressType, "isDefault", a.isDefault);
    }
}

/*
 * Stand-in data for the backend stand-in (see BackendStub): users, their profile photos, coin
 * balances, the rewards that earn coins and the history of coins earned and spent. In memory only.
 */
package backendstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backendstub.Catalogue.obj;

final class Accounts {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);

    private final String files;
    private final Catalogue catalogue;
    private final List<User> users = new ArrayList<>();
    private final List<Reward> rewards = new ArrayList<>();
    private int nextTransaction = 1;

    static final class User {
        int id;
        String name;
        String email;
        String password;
        String timeZone;
        String appVersion;
        String deviceType;
        byte[] photo;
        String photoName;
        int photoVersion;
        int balance;
        final List<Transaction> history = new ArrayList<>();
    }

    static final class Transaction {
        int id;
        String earnType = "";
        String spendType = "";
        String itemId = "";
        int value;
        String description;
        LocalDateTime time;
        String appVersion;
        Map<String, Object> item;
    }

    static final class Reward {
        final int type;
        final String name;
        final String description;
        final int coins;
        /** "1" per user, "2" per day, "3" per month, "4" per app version. */
        final String frequencyType;
        final int frequencyCount;

        Reward(int type, String name, String description, int coins, String frequencyType, int frequencyCount) {
            this.type = type;
            this.name = name;
            this.description = description;
            this.coins = coins;
            this.frequencyType = frequencyType;
            this.frequencyCount = frequencyCount;
        }
    }

    Accounts(String base, Catalogue catalogue) {
        this.files = base + Catalogue.FILES;
        this.catalogue = catalogue;
        rewards.add(new Reward(1, "Sign up bonus", "Coins for creating your account", 50, "1", 1));
        rewards.add(new Reward(2, "Create a photo", "Save a photo you made", 5, "2", 3));
        rewards.add(new Reward(3, "Create a video", "Save a video you made", 10, "2", 1));
        rewards.add(new Reward(4, "Watch a video ad", "", 5, "2", 5));
        rewards.add(new Reward(5, "Share the app", "Tell your friends", 20, "1", 1));
        rewards.add(new Reward(6, "Rate the app", "", 20, "4", 1));
    }

    // ---- accounts ----

    private User byEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private User byId(String id) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The photo stored for a profile-photo file name ("<userID>-<version>.<ext>"), or null. */
    synchronized User photoOwner(String fileName) {
        for (User u : users) {
            if (u.photo != null && fileName.equals(photoFile(u))) {
                return u;
            }
        }
        return null;
    }

    private static String photoFile(User u) {
        String ext = u.photoName.contains(".") ? u.photoName.substring(u.photoName.lastIndexOf('.')) : ".jpg";
        return u.id + "-" + u.photoVersion + ext.toLowerCase(Locale.ROOT);
    }

    private Map<String, Object> register(boolean ok, String message, User u) {
        Map<String, Object> m = obj("Status", ok, "message", message);
        if (u != null) {
            m.put("Result", obj("userID", u.id, "userName", u.name, "userEmail", u.email,
                    "userProfilePhoto", u.photo == null ? "" : files + "profile/" + photoFile(u),
                    "coinBalance", String.valueOf(u.balance), "timeZone", u.timeZone,
                    "app_version", u.appVersion, "deviceType", u.deviceType,
                    "status", 1, "userIsLive", 1, "userType", 1));
        }
        return m;
    }

    synchronized Map<String, Object> login(String email, String password) {
        User u = byEmail(email);
        if (u == null) {
            return register(false, "No account with this e-mail", null);
        }
        if (!u.password.equals(password)) {
            return register(false, "Wrong password", null);
        }
        return register(true, "Signed in", u);
    }

    synchronized Map<String, Object> signUp(BackendStub.Req r) {
        String email = r.get("userEmail");
        if (email.isEmpty() || r.get("userPassword").isEmpty()) {
            return register(false, "E-mail and password are required", null);
        }
        if (byEmail(email) != null) {
            return register(false, "This e-mail is already registered", null);
        }
        User u = new User();
        u.id = users.size() + 1;
        u.email = email;
        u.password = r.get("userPassword");
        u.name = r.get("userName");
        u.timeZone = r.get("timeZone");
        u.appVersion = r.get("app_version");
        u.deviceType = r.get("deviceType");
        setPhoto(u, r.files.get("userProfilePhoto"));
        users.add(u);
        return register(true, "Account created", u);
    }

    private static void setPhoto(User u, BackendStub.Req.Upload upload) {
        if (upload != null && upload.bytes.length > 0) {
            u.photo = upload.bytes;
            u.photoName = upload.fileName;
            u.photoVersion++;
        }
    }

    synchronized Map<String, Object> forgotPassword(String email) {
        if (byEmail(email) == null) {
            return obj("message", "No account with this e-mail", "status", false, "code", 0);
        }
        return obj("message", "Password reset instructions were sent to " + email, "status", true, "code", 1);
    }

    synchronized Map<String, Object> updateProfile(BackendStub.Req r) {
        User u = byId(r.get("userID"));
        if (u == null) {
            return register(false, "No such user", null);
        }
        String email = r.get("userEmail");
        User other = byEmail(email);
        if (other != null && other != u) {
            return register(false, "This e-mail is already registered", null);
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (!r.get("userName").isEmpty()) {
            u.name = r.get("userName");
        }
        setPhoto(u, r.files.get("userProfilePhoto"));
        return register(true, "Profile updated", u);
    }

    // ---- coins ----

    private static boolean inWindow(Transaction t, Reward w, LocalDateTime now, String version) {
        switch (w.frequencyType) {
            case "2":
                return t.time.toLocalDate().equals(now.toLocalDate());
            case "3":
                return t.time.getYear() == now.getYear() && t.time.getMonth() == now.getMonth();
            case "4":
                return version.equals(t.appVersion);
            default:
                return true;
        }
    }

    private static int timesEarned(User u, Reward w, String version) {
        LocalDateTime now = LocalDateTime.now();
        int n = 0;
        for (Transaction t : u.history) {
            if (t.earnType.equals(String.valueOf(w.type)) && inWindow(t, w, now, version)) {
                n++;
            }
        }
        return n;
    }

    synchronized Map<String, Object> availableRewards(String userId, String version) {
        User u = byId(userId);
        List<Object> list = new ArrayList<>();
        for (Reward w : rewards) {
            list.add(obj("id", w.type, "type", w.type, "name", w.name, "description", w.description,
                    "coin_value_android", w.coins, "frequency_type", w.frequencyType,
                    "frequency_count", String.valueOf(w.frequencyCount),
                    "isAvailable", u != null && timesEarned(u, w, version) < w.frequencyCount));
        }
        return obj("Result", u == null ? new ArrayList<>() : list, "Status", u != null,
                "coinBalance", u == null ? 0 : u.balance, "total_count", u == null ? 0 : list.size());
    }

    private Transaction record(User u, int value, String description, Map<String, Object> item, String version) {
        Transaction t = new Transaction();
        t.id = nextTransaction++;
        t.value = value;
        t.description = description;
        t.item = item;
        t.time = LocalDateTime.now();
        t.appVersion = version;
        u.balance += value;
        u.history.add(0, t);
        return t;
    }

    synchronized Map<String, Object> earn(String userId, String earnType, String version) {
        User u = byId(userId);
        Reward w = null;
        for (Reward x : rewards) {
            if (String.valueOf(x.type).equals(earnType)) {
                w = x;
            }
        }
        String error = u == null ? "No such user" : w == null ? "No such reward"
                : timesEarned(u, w, version) >= w.frequencyCount ? "This reward is used up for now" : null;
        if (error != null) {
            return obj("Message", error, "Status", false, "coinBalance", u == null ? 0 : u.balance,
                    "coinEarned", 0, "version", version);
        }
        Transaction t = record(u, w.coins, w.name,
                obj("name", w.name, "displayName", "", "categoryName", "", "url", ""), version);
        t.earnType = earnType;
        return obj("Message", w.coins + " coins earned", "Status", true, "coinBalance", u.balance,
                "coinEarned", w.coins, "version", version);
    }

    synchronized Map<String, Object> spend(String userId, String spendType, String itemId) {
        User u = byId(userId);
        Catalogue.Pack p = catalogue.pack(Catalogue.parse(itemId, -1));
        String error = u == null ? "No such user"
                : p == null || !String.valueOf(p.type).equals(spendType) ? "No such item"
                : !"4".equals(p.value) ? "This item is not sold for coins"
                : u.balance < p.coinValue ? "Not enough coins: " + p.coinValue + " needed, " + u.balance + " held"
                : null;
        if (error != null) {
            return obj("Status", false, "message", error, "coinSpend", 0, "coinBalance", u == null ? 0 : u.balance);
        }
        String kind = Catalogue.KINDS[p.type];
        Transaction t = record(u, -p.coinValue, "Paid for " + p.displayName,
                obj("name", p.displayName, "displayName", p.name, "categoryName", p.displayName, "url", kind), "");
        t.spendType = spendType;
        t.itemId = itemId;
        return obj("Status", true, "message", p.displayName + " bought", "coinSpend", p.coinValue,
                "coinBalance", u.balance);
    }

    private static Map<String, Object> row(Transaction t) {
        return obj("id", t.id, "transaction_id", "T" + t.id, "description", t.description,
                "earn_type", t.earnType, "spend_type", t.spendType, "item_id", t.itemId,
                "value", String.valueOf(t.value), "created_at", TIME.format(t.time), "item", t.item);
    }

    /** getTransaction: the user's history, newest first, paged by skip/total. */
    synchronized Map<String, Object> transactions(String userId, String skip, String total) {
        User u = byId(userId);
        List<Object> rows = new ArrayList<>();
        if (u != null) {
            for (Transaction t : u.history) {
                rows.add(row(t));
            }
        }
        return obj("Result", Catalogue.page(rows, skip, total), "Status", u != null, "URL", files,
                "coinBalance", u == null ? 0 : u.balance, "total_count", rows.size());
    }

    /** getTransactionAndroid: the history grouped by day, newest first, paged by day (skip/total). */
    synchronized Map<String, Object> transactionsByDay(String userId, String skip, String total) {
        User u = byId(userId);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        if (u != null) {
            for (Transaction t : u.history) {
                days.computeIfAbsent(t.time.toLocalDate().toString(), d -> new ArrayList<>()).add(row(t));
            }
        }
        List<Object> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(obj("text", day, "array", list)));
        return obj("URL", files, "Status", u != null, "total_count", groups.size(),
                "coinBalance", u == null ? 0 : u.balance, "Result", Catalogue.page(groups, skip, total));
    }
}

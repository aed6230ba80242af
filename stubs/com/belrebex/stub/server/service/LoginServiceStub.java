package com.belrebex.stub.server.service;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.login.LoginInfo;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the back end's "LoginService": accounts with salted password hashes, SMS codes
 * (no SMS can be sent, so the issued code is read through issuedCode()), one-key-login tokens
 * (issueMobileToken(), standing in for the operator's token check), sessions, registration,
 * password reset and change. Codes as the app maps them: 308 wrong account or password, 314 empty
 * password, 327 no password set, 307 wrong old password, 303 wrong code, 304 code expired, 330
 * more than 5 codes in 10 minutes, 309/310 token wrong/expired; 302 (no message of its own) a
 * registration of a phone that has an account.
 */
public class LoginServiceStub extends StubService {
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    static final long CODE_WINDOW_MS = 10 * 60 * 1000;
    static final int CODES_PER_WINDOW = 5;
    /** register's answer for a phone that already has an account with a password. */
    static final int ACCOUNT_EXISTS = 302;
    static final long TOKEN_LIFETIME_MS = 2 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Code> mobileTokens = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> requestTimes = new ConcurrentHashMap<>();
    private long nextUserId = 10001;

    static class Account {
        long userId;
        String phone;
        String name;
        String salt;
        String passwordHash; // null: no password set
        String avatarUrl = "";
    }

    static class Code {
        String value;
        String phone;
        long issuedAt;
    }

    @Override
    public String name() {
        return "LoginService";
    }

    /** Adds an account; password null leaves it without a password (code login only). */
    public synchronized long addAccount(String phone, String password, String name) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.phone = phone;
        a.name = name;
        setPassword(a, password);
        accounts.put(phone, a);
        return a.userId;
    }

    /** The phone of the account with this user id ("" for none). */
    public String phoneOf(long userId) {
        for (Account a : accounts.values()) {
            if (a.userId == userId) {
                return a.phone;
            }
        }
        return "";
    }

    /** Gives the phone's account a picture address, handed on with each login ("" for none). */
    public void setAvatarUrl(String phone, String avatarUrl) {
        accounts.get(phone).avatarUrl = avatarUrl;
    }

    /** The last SMS code issued to the phone, or null. */
    public String issuedCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.value;
    }

    /** Issues a one-key-login token for the phone, as the operator's gateway would. */
    public String issueMobileToken(String phone) {
        Code t = new Code();
        t.value = UUID.randomUUID().toString();
        t.phone = phone;
        t.issuedAt = System.currentTimeMillis();
        mobileTokens.put(t.value, t);
        return t.value;
    }

    @Override
    protected byte[] handle(String method, Call call) throws PackException {
        switch (method) {
            case "requestCode":
                return requestCode(call.str(), (int) call.num());
            case "verifyCode":
                return verifyCode(call.str(), call.str(), call.str());
            case "login":
                return login(call.str(), call.str(), call.str());
            case "loginByToken":
                return loginByToken(call.str(), call.str());
            case "modifyPassword":
                return modifyPassword(call.str(), call.str(), call.str());
            case "register":
                return register(call.str(), call.str(), call.str());
            case "resetPassword":
                return resetPassword(call.str(), call.str(), call.str());
            default:
                return null;
        }
    }

    private byte[] requestCode(String phone, int type) {
        long now = System.currentTimeMillis();
        List<Long> times = requestTimes.computeIfAbsent(phone, k -> new ArrayList<>());
        synchronized (times) {
            times.removeIf(t -> now - t > CODE_WINDOW_MS);
            if (times.size() >= CODES_PER_WINDOW) {
                return code(330);
            }
            times.add(now);
        }
        Code c = new Code();
        c.value = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        c.phone = phone;
        c.issuedAt = now;
        codes.put(phone, c);
        String requestToken = accounts.containsKey(phone) ? UUID.randomUUID().toString() : "";
        return new Reply(0, 1).str(requestToken).bytes();
    }

    private byte[] verifyCode(String phone, String value, String deviceId) {
        int checked = checkCode(phone, value);
        if (checked != 0) {
            return code(checked);
        }
        Account a = accounts.get(phone);
        if (a == null) {
            codes.remove(phone);
            addAccount(phone, null, phone);
            return session(accounts.get(phone), true);
        }
        if (a.passwordHash == null) {
            // the code stays valid for setting the password (resetPassword)
            return code(327);
        }
        codes.remove(phone);
        return session(a, false);
    }

    private byte[] register(String phone, String value, String password) {
        int checked = checkCode(phone, value);
        if (checked != 0) {
            return code(checked);
        }
        if (password.isEmpty()) {
            return code(314);
        }
        Account a = accounts.get(phone);
        if (a != null && a.passwordHash != null) {
            return code(ACCOUNT_EXISTS);
        }
        codes.remove(phone);
        if (a == null) {
            addAccount(phone, password, phone);
        } else {
            setPassword(a, password);
        }
        return code(0);
    }

    private byte[] resetPassword(String phone, String value, String password) {
        int checked = checkCode(phone, value);
        if (checked != 0) {
            return code(checked);
        }
        if (password.isEmpty()) {
            return code(314);
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return code(308);
        }
        codes.remove(phone);
        setPassword(a, password);
        return code(0);
    }

    /** 0 when value is the phone's current code, else 303 (wrong) or 304 (expired). */
    private int checkCode(String phone, String value) {
        Code c = codes.get(phone);
        if (c == null || !c.value.equals(value)) {
            return 303;
        }
        if (System.currentTimeMillis() - c.issuedAt > CODE_LIFETIME_MS) {
            return 304;
        }
        return 0;
    }

    private byte[] login(String phone, String password, String deviceId) {
        if (password.isEmpty()) {
            return code(314);
        }
        Account a = accounts.get(phone);
        if (a == null) {
            return code(308);
        }
        if (a.passwordHash == null) {
            return code(327);
        }
        if (!hash(a.salt, password).equals(a.passwordHash)) {
            return code(308);
        }
        return session(a, false);
    }

    private byte[] loginByToken(String token, String deviceId) {
        Code t = mobileTokens.remove(token);
        if (t == null) {
            return code(309);
        }
        if (System.currentTimeMillis() - t.issuedAt > TOKEN_LIFETIME_MS) {
            return code(310);
        }
        Account a = accounts.get(t.phone);
        boolean created = a == null;
        if (created) {
            addAccount(t.phone, null, t.phone);
            a = accounts.get(t.phone);
        }
        return session(a, created);
    }

    private byte[] modifyPassword(String phone, String oldPassword, String newPassword) {
        Account a = accounts.get(phone);
        if (a == null) {
            return code(308);
        }
        if (newPassword.isEmpty()) {
            return code(314);
        }
        if (a.passwordHash != null && !hash(a.salt, oldPassword).equals(a.passwordHash)) {
            return code(307);
        }
        setPassword(a, newPassword);
        return code(0);
    }

    private byte[] session(Account a, boolean created) {
        AaceStubServer.Session s = server.newSession(a.userId, a.phone);
        LoginInfo info = new LoginInfo();
        info.setSessionId(s.id);
        info.setToken(UUID.randomUUID().toString());
        info.setUserId(a.userId);
        info.setUid(String.valueOf(a.userId));
        info.setName(a.name);
        info.setMobile(a.phone);
        info.setNewUser(created);
        info.setAvatarUrl(a.avatarUrl);
        return new Reply(0, 1).record(info).bytes();
    }

    private void setPassword(Account a, String password) {
        if (password == null) {
            a.salt = null;
            a.passwordHash = null;
            return;
        }
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        a.salt = hex(salt);
        a.passwordHash = hash(a.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            return hex(md.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

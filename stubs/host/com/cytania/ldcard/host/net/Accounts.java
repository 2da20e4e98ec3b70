/*
 * Part of the network stand-in: the drive accounts that the relay and the drive API share. An
 * account is created the first time the phone confirms a login for its user name; its ids follow
 * from that name and the order of creation, its tokens are random, and a refresh replaces both
 * tokens (the old ones stop working). Each drive id has its own folder on local disk.
 */
package com.cytania.ldcard.host.net;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> BY_NAME = new LinkedHashMap<>();

    private Accounts() {
    }

    public static final class Account {
        public String userId, userName, nickName, avatar, deviceId, defaultDriveId, resourceDriveId, backupDriveId, identity;
        /** The safe box drive, which the drive names in its token answer only. */
        public String defaultSboxDriveId;
        /** Membership end, epoch milliseconds (0: none). */
        public long vipExpire;
        public String accessToken, refreshToken;
        /** Set when the user signed the drive out on the phone: the drive takes none of its access tokens until the next confirmed login. */
        public boolean signedOut;
    }

    /**
     * The account of a user name, created on first use with identity (null: "member"); a later
     * call with an identity changes it.
     */
    public static synchronized Account byName(String userName, String identity) {
        Account account = BY_NAME.get(userName);
        if (account == null) {
            account = new Account();
            long base = 1000L * (BY_NAME.size() + 1);
            account.userId = hex(sha256(userName), 16);
            account.userName = userName;
            account.nickName = userName;
            account.avatar = "";
            account.deviceId = random(16);
            account.defaultDriveId = String.valueOf(base + 1);
            account.resourceDriveId = String.valueOf(base + 2);
            account.backupDriveId = String.valueOf(base + 3);
            account.defaultSboxDriveId = String.valueOf(base + 4);
            account.identity = "member";
            BY_NAME.put(userName, account);
        }
        if (identity != null) {
            account.identity = identity;
        }
        return account;
    }

    /** The account of a user name, or null before its first login. */
    public static synchronized Account named(String userName) {
        return BY_NAME.get(userName);
    }

    public static synchronized Account byUserId(String id) {
        for (Account account : BY_NAME.values()) {
            if (account.userId.equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** The account that this access token belongs to, or null (unknown, replaced, or signed out). */
    public static synchronized Account byAccessToken(String token) {
        for (Account account : BY_NAME.values()) {
            if (token != null && token.equals(account.accessToken) && !account.signedOut) {
                return account;
            }
        }
        return null;
    }

    public static synchronized Account byRefreshToken(String token) {
        for (Account account : BY_NAME.values()) {
            if (token != null && token.equals(account.refreshToken)) {
                return account;
            }
        }
        return null;
    }

    /** Gives the account a new pair of tokens (at a login and at each refresh); the previous pair stops working. */
    public static synchronized void issueTokens(Account account) {
        account.accessToken = random(32);
        account.refreshToken = random(32);
    }

    /** The local folder that plays the drive with this id. */
    public static File driveFolder(String driveId) {
        return new File(System.getProperty("standin.drive", "target/standin/drive"), driveId);
    }

    static String random(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        return hex(value, bytes);
    }

    private static String hex(byte[] value, int bytes) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            out.append(String.format("%02x", value[i]));
        }
        return out.toString();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

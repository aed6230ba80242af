/*
 * Stand-in for the face server behind the back end's FaceTransferService: it registers, verifies and
 * deregisters faces for the face SDK (com.valmeza.etasface), keeping its state in memory. It has its
 * own keys, made at start: its P-256 signing pair (replies), the SDK's P-256 pair (it keeps the
 * public half to check the SDK's signed requests) and the AES key of the requests. The app is given
 * getAesKey(), getServerPublicKey() and getClientPrivateKey() as FaceKeyCode's keys.
 * Face codes: F0000 done, F0001 bad signature, F0002 not registered, F0003 token or challenge not
 * valid, F0004 face images missing, F0005 request unreadable, F0006 the face is not the registered one.
 */
package com.valmeza.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FaceServer {

    /** A registered face: of one user of one app. */
    private static class Registration {
        String faceToken;
        String userPublicKey;
        String deviceId;
        String faceImage;
        String panoramicImage;
        String certName;
        String certNo;
    }

    /** A challenge handed out by registerInit/authInit, good for one use with its token. */
    private static class Challenge {
        final String user;
        final String value;

        Challenge(String user, String value) {
            this.user = user;
            this.value = value;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final KeyPair serverKeys;
    private final KeyPair clientKeys;
    private final String aesKey;
    private final Map<String, Registration> registrations = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();

    public FaceServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            serverKeys = generator.generateKeyPair();
            clientKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder key = new StringBuilder();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 16; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        aesKey = key.toString();
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getServerPublicKey() {
        return Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded());
    }

    public String getClientPrivateKey() {
        return Base64.getEncoder().encodeToString(clientKeys.getPrivate().getEncoded());
    }

    /** Handles one SDK message (AES encrypted request JSON) and returns the reply JSON. */
    public synchronized String handle(String actionName, String message) {
        JsonObject request;
        try {
            request = JsonParser.parseString(decrypt(message)).getAsJsonObject();
        } catch (Exception e) {
            return reply(null, null, face("F0005", "请求无法解析"), null);
        }
        JsonObject face = request.has("face") ? request.getAsJsonObject("face") : new JsonObject();
        JsonObject transaction = request.has("transaction") ? request.getAsJsonObject("transaction") : new JsonObject();
        if (!actionName.equals(str(request, "action"))) {
            return reply(request, transaction, face("F0005", "请求与接口不符"), null);
        }
        String user = str(face, "appId") + "|" + str(face, "userId");
        switch (actionName) {
            case "face/registerInit":
                return registerInit(request, face, transaction, user);
            case "face/register":
                return register(request, face, transaction, user);
            case "face/cap":
                return status(request, face, transaction, user);
            case "face/authInit":
                return authInit(request, face, transaction, user);
            case "face/auth":
                return auth(request, face, transaction, user);
            case "face/unregister":
                return unregister(request, face, transaction, user);
            default:
                return reply(request, transaction, face("F0005", "未知的请求"), null);
        }
    }

    private String registerInit(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        String token = newId();
        String challenge = newId();
        challenges.put(token, new Challenge(user, challenge));
        JsonObject out = ok("注册初始化成功");
        out.addProperty("token", token);
        out.addProperty("challenge", challenge);
        // Registration mode 1 (ID-card check) needs the user's card details from the client first.
        out.addProperty("handleIdCardStatus", request.has("mode") && request.get("mode").getAsInt() == 1 ? "1" : "0");
        return reply(request, transaction, out, "F0000" + token + challenge);
    }

    private String register(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        String signed = str(face, "version") + str(face, "appId") + str(face, "userId") + str(face, "deviceId")
                + str(face, "token") + str(face, "challenge") + str(face, "userPublicKey") + str(face, "faceImage")
                + str(face, "panoramicImage") + str(face, "certNo") + str(face, "certName");
        JsonObject out;
        if (!verify(signed, str(request, "signature"), clientKeys.getPublic())) {
            out = face("F0001", "签名校验失败");
        } else if (!takeChallenge(str(face, "token"), user, str(face, "challenge"))) {
            out = face("F0003", "token或challenge无效");
        } else if (blank(str(face, "faceImage")) || blank(str(face, "panoramicImage")) || loadKey(str(face, "userPublicKey")) == null) {
            out = face("F0004", "人脸图片或用户公钥缺失");
        } else {
            Registration registration = new Registration();
            registration.faceToken = newId();
            registration.userPublicKey = str(face, "userPublicKey");
            registration.deviceId = str(face, "deviceId");
            registration.faceImage = str(face, "faceImage");
            registration.panoramicImage = str(face, "panoramicImage");
            registration.certName = str(face, "certName");
            registration.certNo = str(face, "certNo");
            registrations.put(user, registration);
            out = ok("注册成功");
            out.addProperty("token", registration.faceToken);
        }
        out.addProperty("deviceId", str(face, "deviceId"));
        out.addProperty("userId", str(face, "userId"));
        return reply(request, transaction, out, str(out, "code") + str(out, "token") + str(out, "message")
                + str(face, "deviceId") + str(face, "userId") + str(transaction, "id"));
    }

    private String status(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        String signed = str(face, "appId") + str(face, "userId") + str(face, "deviceId") + str(transaction, "id");
        Registration registration = registrations.get(user);
        JsonObject out;
        if (!verify(signed, str(request, "signature"), clientKeys.getPublic())) {
            out = face("F0001", "签名校验失败");
        } else if (registration == null) {
            out = face("F0002", "未注册");
        } else {
            out = ok("已注册");
            out.addProperty("token", registration.faceToken);
        }
        return reply(request, transaction, out, str(out, "code") + str(out, "token") + str(out, "message") + str(transaction, "id"));
    }

    private String authInit(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        Registration registration = registrations.get(user);
        JsonObject out;
        if (registration == null) {
            out = face("F0002", "未注册");
        } else if (!registration.faceToken.equals(str(face, "token"))) {
            out = face("F0003", "token无效");
        } else {
            String challenge = newId();
            challenges.put(registration.faceToken, new Challenge(user, challenge));
            out = ok("认证初始化成功");
            out.addProperty("token", registration.faceToken);
            out.addProperty("challenge", challenge);
        }
        return reply(request, transaction, out, str(out, "code") + str(out, "token") + str(out, "challenge") + str(out, "message"));
    }

    /**
     * The face is checked to come from the registered device key, for this challenge, with both images,
     * and to be the registered face.
     */
    private String auth(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        Registration registration = registrations.get(user);
        String signed = str(face, "version") + str(face, "appId") + str(face, "userId") + str(face, "deviceId")
                + str(face, "token") + str(face, "challenge") + str(face, "faceImage") + str(face, "panoramicImage");
        JsonObject out;
        if (registration == null) {
            out = face("F0002", "未注册");
        } else if (!verify(signed, str(request, "signature"), loadKey(registration.userPublicKey))) {
            out = face("F0001", "签名校验失败");
        } else if (!registration.faceToken.equals(str(face, "token"))
                || !takeChallenge(registration.faceToken, user, str(face, "challenge"))) {
            out = face("F0003", "token或challenge无效");
        } else if (blank(str(face, "faceImage")) || blank(str(face, "panoramicImage"))) {
            out = face("F0004", "人脸图片缺失");
        } else if (!sameFace(registration.faceImage, str(face, "faceImage"))) {
            out = face("F0006", "人脸比对不通过");
        } else {
            out = ok("认证成功");
            out.addProperty("token", registration.faceToken);
        }
        return reply(request, transaction, out, str(out, "code") + str(out, "token") + str(out, "message") + str(transaction, "id"));
    }

    private String unregister(JsonObject request, JsonObject face, JsonObject transaction, String user) {
        String signed = str(face, "version") + str(face, "token") + str(face, "appId") + str(face, "userId");
        Registration registration = registrations.get(user);
        JsonObject out;
        if (!verify(signed, str(request, "signature"), clientKeys.getPublic())) {
            out = face("F0001", "签名校验失败");
        } else if (registration == null) {
            out = face("F0002", "未注册");
        } else if (!registration.faceToken.equals(str(face, "token"))) {
            out = face("F0003", "token无效");
        } else {
            registrations.remove(user);
            out = ok("注销成功");
            out.addProperty("token", str(face, "token"));
        }
        out.addProperty("userId", str(face, "userId"));
        return reply(request, transaction, out, str(out, "code") + str(out, "token") + str(out, "message")
                + str(face, "userId") + str(transaction, "id"));
    }

    /**
     * Two faces (Base64 JPEG) match when their 8 x 8 grids of mean brightness, each less its own mean
     * (so the light does not count), differ by less than 10 a block on average.
     */
    static boolean sameFace(String registered, String submitted) {
        int[] a = faceGrid(registered);
        int[] b = faceGrid(submitted);
        if (a == null || b == null) {
            return false;
        }
        int difference = 0;
        for (int i = 0; i < a.length; i++) {
            difference += Math.abs(a[i] - b[i]);
        }
        return difference / a.length < 10;
    }

    private static int[] faceGrid(String base64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
            if (image == null || image.getWidth() < 8 || image.getHeight() < 8) {
                return null;
            }
            int[] grid = new int[64];
            int blockWidth = image.getWidth() / 8;
            int blockHeight = image.getHeight() / 8;
            int total = 0;
            for (int i = 0; i < grid.length; i++) {
                int sum = 0;
                for (int y = i / 8 * blockHeight; y < (i / 8 + 1) * blockHeight; y++) {
                    for (int x = i % 8 * blockWidth; x < (i % 8 + 1) * blockWidth; x++) {
                        sum += image.getRGB(x, y) & 0xff;
                    }
                }
                grid[i] = sum / (blockWidth * blockHeight);
                total += grid[i];
            }
            for (int i = 0; i < grid.length; i++) {
                grid[i] -= total / grid.length;
            }
            return grid;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private boolean takeChallenge(String token, String user, String value) {
        Challenge challenge = token == null ? null : challenges.get(token);
        if (challenge == null || !challenge.user.equals(user) || !challenge.value.equals(value)) {
            return false;
        }
        challenges.remove(token);
        return true;
    }

    private static JsonObject ok(String message) {
        return face("F0000", message);
    }

    private static JsonObject face(String code, String message) {
        JsonObject face = new JsonObject();
        face.addProperty("code", code);
        face.addProperty("message", message);
        return face;
    }

    /** The reply JSON; signed (SHA256withECDSA, Base64 DER) over signed when it is not null. */
    private String reply(JsonObject request, JsonObject transaction, JsonObject face, String signed) {
        JsonObject reply = new JsonObject();
        reply.addProperty("version", request == null ? null : str(request, "version"));
        if (signed != null) {
            try {
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(serverKeys.getPrivate());
                signature.update(signed.getBytes(StandardCharsets.UTF_8));
                reply.addProperty("signature", Base64.getEncoder().encodeToString(signature.sign()));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        reply.add("face", face);
        JsonObject replyTransaction = new JsonObject();
        replyTransaction.addProperty("id", transaction == null ? null : str(transaction, "id"));
        reply.add("transaction", replyTransaction);
        return reply.toString();
    }

    private static boolean verify(String signed, String signature, PublicKey key) {
        if (signature == null || key == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(signed.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static PublicKey loadKey(String base64) {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    private String decrypt(String message) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("etasetasetasetas".getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(message)), StandardCharsets.UTF_8);
    }

    /** A field as the SDK joins it into signed text: a missing one is "null". */
    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "null" : element.getAsString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }

    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

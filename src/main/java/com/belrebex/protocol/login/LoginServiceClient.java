package com.belrebex.protocol.login;

import com.belrebex.base.component.aace.handler.ClientHandler;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.component.aace.wrapper.StringResultHolder;

/**
 * Client for the "LoginService" calls (SMS codes, password and token login, registration,
 * password reset and change). Requests are strings and ints, each behind its type tag. A response starts with the
 * server's code; the outputs follow only when it is 0. A call returns the transport code if that
 * is nonzero, -90006 for a response that cannot be read, else the server's code.
 */
public class LoginServiceClient extends ClientHandler {
    private static final LoginServiceClient instance = new LoginServiceClient();

    public static LoginServiceClient get() {
        return instance;
    }

    /** type 0 first SMS, 1 resend, 2 voice call. requestToken is "" for a phone without account. */
    public int requestCode(String phone, int type, StringResultHolder requestToken) {
        ResponseNode node = invoke("LoginService", "requestCode", __pack(phone, type), 10000, true);
        int ret = __unpackCode(node);
        if (ret == 0) {
            try {
                Packer is = __body(node);
                if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 3)) {
                    return -90006;
                }
                requestToken.setValue(is.readString());
            } catch (PackException e) {
                return -90006;
            }
        }
        return ret;
    }

    public int verifyCode(String phone, String code, String deviceId, LoginInfo info) {
        return __unpackLoginInfo(invoke("LoginService", "verifyCode", __pack(phone, code, deviceId), 10000, true), info);
    }

    public int login(String phone, String password, String deviceId, LoginInfo info) {
        return __unpackLoginInfo(invoke("LoginService", "login", __pack(phone, password, deviceId), 10000, true), info);
    }

    public int loginByToken(String token, String deviceId, LoginInfo info) {
        return __unpackLoginInfo(invoke("LoginService", "loginByToken", __pack(token, deviceId), 10000, true), info);
    }

    public int modifyPassword(String phone, String oldPassword, String newPassword) {
        return __unpackCode(invoke("LoginService", "modifyPassword", __pack(phone, oldPassword, newPassword), 10000, true));
    }

    /** Creates the account of the phone with the password; the SMS code proves the phone. */
    public int register(String phone, String code, String password) {
        return __unpackCode(invoke("LoginService", "register", __pack(phone, code, password), 10000, true));
    }

    /** Sets a new password; the SMS code proves the phone. */
    public int resetPassword(String phone, String code, String password) {
        return __unpackCode(invoke("LoginService", "resetPassword", __pack(phone, code, password), 10000, true));
    }

    /** Packs Strings (tag 3) and Integers (tag 2) as the fields of one request. */
    public static byte[] __pack(Object... args) {
        Packer os = new Packer();
        os.write((byte) args.length);
        for (Object arg : args) {
            if (arg instanceof Integer) {
                os.write((byte) 2);
                os.writeCount((Integer) arg);
            } else {
                os.write((byte) 3);
                os.write((String) arg);
            }
        }
        return os.toByteArray();
    }

    private static Packer __body(ResponseNode node) throws PackException {
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        is.readInt();
        return is;
    }

    private static int __unpackCode(ResponseNode node) {
        if (node.getRetcode() != 0) {
            return node.getRetcode();
        }
        Packer is = new Packer();
        is.readFrom(node.getRspdata());
        try {
            return is.readInt();
        } catch (PackException e) {
            return -90006;
        }
    }

    private static int __unpackLoginInfo(ResponseNode node, LoginInfo info) {
        int ret = __unpackCode(node);
        if (ret != 0) {
            return ret;
        }
        try {
            Packer is = __body(node);
            if (is.readByte() < 1 || !Packer.typeMatches(is.readType().tag, (byte) 6)) {
                return -90006;
            }
            info.unpackData(is);
        } catch (PackException e) {
            return -90006;
        }
        return 0;
    }
}

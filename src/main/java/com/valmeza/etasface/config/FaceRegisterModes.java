package com.valmeza.etasface.config;

/**
 * 注册模式
 * */
public class FaceRegisterModes {
    /**
     * FACE_REGISTER_MODE 无校验注册
     * FACE_REGISTER_CERT_MODE 身份证校验注册
     * FACE_REGISTER_PHONE_NUMBER_MODE 身份手机号校验注册
     * */
    public enum RegisterMode{
        FACE_REGISTER_MODE,
        FACE_REGISTER_CERT_MODE,
        FACE_REGISTER_PHONE_NUMBER_MODE,
    }
}

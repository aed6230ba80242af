package com.chinamobile.ysx;

/**
 * The meeting components that end-to-end keys are given for.
 */
public enum YSXEnumComponentType {
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO,
    EnumComponentType_AS
}

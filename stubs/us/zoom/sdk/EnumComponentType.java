/* Stand-in for the Zoom Android SDK 4.1 type of this name (us.zoom.sdk), not served by any registry. */
package us.zoom.sdk;

public enum EnumComponentType {
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO,
    EnumComponentType_AS
}

/*
 * Holds shared constant strings (a version label, relative folder names, file names and native
 * library names) plus one static Context that any code can read and set; the class has no methods.
 */
package com.bralevex;

import android.content.Context;

public class Defines {
	public static final String VERSION = "v5.4.27.3";
	public static final String ENC_MF = "enc.mf";
	/**
	 * The folder names up to ASSETS_ENC and SUB_ASSETS end in a slash, so a file name can be
	 * appended directly.
	 */
	public static final String XDATA = ".vCache/";
	public static final String YDATA = ".local/";
	public static final String MDATA = ".meta-inf/";
	public static final String ASSETS_ENC = "signCache/";
	public static final String SUB_ASSETS = "venCache/";
	public static final String _DEX = ".dex";
	public static final String ANDROID_XML = "AndroidManifest.xml";
	public static final String CERT0 = "venus0";
	public static final String MAIN_DATA = "venusmd";
	public static final String DATARC = "venusrc";
	public static final String RES_DATA = "venusrd";
	public static final String TABLE = "table.dat";
	public static final String RESOURCE_DATA = "table_rs.dat";
	public static final String SCREEN_TABLE = "scrtable.dat";
	public static final String SO_ARM = "libvenustech.so";
	/**
	 * Library names come in pairs, a plain one and one with "-x86" before ".so".
	 */
	public static final String SO_X86 = "libvenustech-x86.so";
	public static final String CPU_ABI_X86 = "x86";
	public static final String SO_SQLITE_ARM = "libsqlen_venus.so";
	public static final String SO_SQLITE_X86 = "libsqlen_venus-x86.so";
    public static final String SO_NMG_ARM = "libvenSec.so";
    public static final String SO_NMG_X86 = "libvenSec-x86.so";

	/**
	 * Starts null and is shared by all callers, so reading it before any assignment yields null.
	 */
	public static Context context = null;
}

package com.valrerex.analitics.bean;

import java.util.HashMap;

/**
 * 自定义事件的参数
 */
public class ParamMap extends HashMap<String, String> {
}

package com.chinamobile.ysx;

/**
 * The engine side of YSXAccountService.
 */
public class YSXAccoutServiceImpl implements YSXAccountService {
}

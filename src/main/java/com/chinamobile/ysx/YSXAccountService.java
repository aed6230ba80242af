package com.chinamobile.ysx;

/**
 * The engine's calls for the meeting account's details; the app calls none of them.
 */
public interface YSXAccountService {
}

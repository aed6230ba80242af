/*
 * Stand-in for the Oppo (ColorOS) push SDK's SubscribeResult: one alias/tag/account entry of a result
 * (the app reads none of its fields).
 */
package com.coloros.mcssdk.mode;

public class SubscribeResult {
}

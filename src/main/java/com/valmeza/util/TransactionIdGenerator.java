package com.valmeza.util;

import java.util.UUID;

/**
 * Ids for face transactions: each call gives a new random id (32 hex digits), which the caller
 * passes back with every step of that transaction.
 */
public class TransactionIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Single-method contract for a no-argument initialization step.
 */
package com.belrebex.router.service;

public interface Initializer {
    void initialize();
}

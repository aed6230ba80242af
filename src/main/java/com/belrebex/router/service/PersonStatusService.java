/*
 * Single-method contract returning one int status for the person.
 */
package com.belrebex.router.service;

public interface PersonStatusService {
    int getPersonRefuseStatus();
}

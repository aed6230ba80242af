package com.belrebex.router.model;

/**
 * Anything shown as a member row: a name and the uid of its avatar.
 */
public interface MemberAble {

    String getName();

    long getUid();
}

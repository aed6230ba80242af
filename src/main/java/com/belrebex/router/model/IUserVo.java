package com.belrebex.router.model;

import java.io.Serializable;

/**
 * A person as other modules see it; lists of them travel in intents.
 */
public interface IUserVo extends Serializable {

    long getUid();

    void setUid(long uid);

    long getUserId();

    String getName();

    void setName(String name);

    String getMobile();

    void setMobile(String mobile);
}

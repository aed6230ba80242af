package com.belrebex.router.model;

import java.io.Serializable;

/**
 * A friend outside the user's organizations as other modules see it.
 */
public interface IFriendVo extends Serializable {
}

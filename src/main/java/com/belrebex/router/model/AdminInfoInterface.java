package com.belrebex.router.model;

import java.io.Serializable;

/**
 * One administrator entry of an organization.
 */
public interface AdminInfoInterface extends Serializable {
}

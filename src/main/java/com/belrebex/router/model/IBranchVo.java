package com.belrebex.router.model;

import java.io.Serializable;

/**
 * A department of an organization as other modules see it.
 */
public interface IBranchVo extends Serializable {
}

package com.belrebex.router.model;

import java.io.Serializable;

/**
 * An organization as other modules see it.
 */
public interface IOrganizationVo extends Serializable {
}

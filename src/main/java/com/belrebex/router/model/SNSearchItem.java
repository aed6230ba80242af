package com.belrebex.router.model;

import java.io.Serializable;

/**
 * One hit of the phone-number search.
 */
public interface SNSearchItem extends Serializable {
}

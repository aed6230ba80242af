/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner, not on Maven Central):
 * makes one Holder per page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}

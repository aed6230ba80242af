/*
 * Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner, not on Maven Central).
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

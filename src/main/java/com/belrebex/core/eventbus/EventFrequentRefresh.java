package com.belrebex.core.eventbus;

/**
 * The frequent contacts changed (added or removed); lists of them redraw.
 */
public class EventFrequentRefresh {
}

/*
 * Records one DNS lookup: domain, address family, resolved IP, a cached flag and the attempt
 * count. toParams turns these into a report map on top of the entries putCommon writes. Unset
 * string fields pass through String.valueOf, so they appear as the text "null" rather than as null
 * values.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class DnsParseEvent extends MetricEvent{
	public static final String DOMAIN_KEY = "Domain";
	public static final String ADDR_FAMILY_KEY = "addrFamily";
	public static final String IP_ADDRESS_KEY = "ip_address";
	public static final String CACHED_KEY = "Cached";
	public static final String TRY_COUNT_KEY = "tryCount";
	public static final int INITIAL_CACHED = 0;
	
	private String domain;
	private String addrFamily;
	private String ipAddress;
	/**
	 * cached starts at INITIAL_CACHED (0) and tryCount at 1, so a report built without the setters
	 * shows one uncached attempt.
	 */
	private int cached = INITIAL_CACHED;
	private int tryCount = 1;
	
	public DnsParseEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	map.put(DOMAIN_KEY, String.valueOf(getDomain()));
    	map.put(ADDR_FAMILY_KEY, String.valueOf(getAddrFamily()));
    	map.put(IP_ADDRESS_KEY, String.valueOf(getIpAddress()));
    	map.put(CACHED_KEY, String.valueOf(getCached()));
    	map.put(TRY_COUNT_KEY, String.valueOf(getTryCount()));
    	// The player and source ids are put last, replacing any entries putCommon placed under the
    	// same keys. A null playerId or sourceId is stored as null, unlike the fields above.
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setDomain(String domain){
    	this.domain = domain;
    }
	
	/**
	 * Any int is stored; nothing limits it to 0 or 1.
	 */
	public void setCached(int cached){
		this.cached = cached;
	}
	
	public void setAddrFamily(String addrFamily){
		this.addrFamily = addrFamily;
	}
	
	public void setTryCount(int tryCount){
		this.tryCount = tryCount;
	}
	
	public void setIpAddress(String ip){
		ipAddress = ip;
	}
	
	public String getDomain() {
		return domain;
	}

	public String getAddrFamily() {
		return addrFamily;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public int getCached() {
		return cached;
	}

	public int getTryCount() {
		return tryCount;
	}

	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_DNSPARSE;
	}
	
	
}

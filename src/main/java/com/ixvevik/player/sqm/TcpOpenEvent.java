/*
 * Records a TCP connection attempt: URL, domain, address family, IP address and attempt count,
 * added on top of the entries putCommon writes. It has DnsParseEvent's fields without the cached
 * flag and with a URL added.
 */
package com.ixvevik.player.sqm;

import java.util.HashMap;
import java.util.Map;

public class TcpOpenEvent extends MetricEvent{
	public static final String URL_KEY = "URL";
	public static final String DOMAIN_KEY = "Domain";
	public static final String ADDR_FAMILY_KEY = "addrFamily";
	public static final String IP_ADDRESS_KEY = "ip_address";
	public static final String TRY_COUNT_KEY = "tryCount";
	
	private String domain;
	private String addrFamily;
	private String ipAddress;
	private String url;
	/**
	 * tryCount starts at 1, so a report made without setTryCount shows one attempt. The string
	 * fields start null.
	 */
	private int tryCount = 1;

	public TcpOpenEvent() {
		super();
	}

	@Override
	public Map<String, String> toParams(String playerId,String sourceId) {
		Map<String, String> map = new HashMap<String, String>();
    	putCommon(map);
    	// String.valueOf turns each unset string into the text "null". The player and source ids
    	// are put last, replacing any same-key entries from putCommon, and are stored as given,
    	// null included.
    	map.put(URL_KEY, String.valueOf(getUrl()));
    	map.put(DOMAIN_KEY, String.valueOf(getDomain()));
    	map.put(ADDR_FAMILY_KEY, String.valueOf(getAddrFamily()));
    	map.put(IP_ADDRESS_KEY, String.valueOf(getIpAddress()));
    	map.put(TRY_COUNT_KEY, String.valueOf(getTryCount()));
    	map.put(PLAYER_ID_KEY, playerId);
    	map.put(SOURCE_ID_KEY, sourceId);
		return map;
	}
	
	public void setDomain(String domain){
    	this.domain = domain;
    }
	
	public void setTryCount(int tryCount){
		this.tryCount = tryCount;
	}
	
	public void setAddrFamily(String addrFamily){
		this.addrFamily = addrFamily;
	}
	
	public void setUrl(String url) {
		this.url = url;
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
	
	public String getUrl(){
		return url;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public int getTryCount() {
		return tryCount;
	}

	@Override
	public EventType getEventType() {
		return EventType.MGEVENT_PLAYER_TCPOPEN;
	}
	
	
}

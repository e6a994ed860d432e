package com.hk.bean;

import java.io.Serializable;

/**
 * A camera found on the LAN.
 */
public class DevInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String devid;
	private String name;
	private String reportedId;
	private int hkid;
	private String videotype;
	private String audiotype;

	/**
	 * devid is the id that calls use, name the one shown to the user (without CT_), reportedId
	 * the id as the LAN scan reported it.
	 */
	public DevInfo(String devid, String name, String reportedId, int hkid, String videotype, String audiotype) {
		this.devid = devid;
		this.name = name;
		this.reportedId = reportedId;
		this.hkid = hkid;
		this.videotype = videotype;
		this.audiotype = audiotype;
	}

	public String getDevid() {
		return devid;
	}

	public String getName() {
		return name;
	}

	public int getHkid() {
		return hkid;
	}

	public String getVideotype() {
		return videotype;
	}
}

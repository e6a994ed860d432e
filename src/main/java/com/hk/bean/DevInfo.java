package com.hk.bean;

import java.io.Serializable;

/**
 * A camera found on the LAN.
 */
public class DevInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String devid;
	private String name;
	private int hkid;
	private String videotype;

	/** devid: the id that calls use; name: the one shown (without CT_); reportedId: as reported. */
	public DevInfo(String devid, String name, String reportedId, int hkid, String videotype, String audiotype) {
		this.devid = devid;
		this.name = name;
		this.hkid = hkid;
		this.videotype = videotype;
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

package com.ibm.pvctools.deviceemulator;

/**
 * One device emulator: its name, the location of its executable and its parameters, where
 * %URL% stands for the URL to show.
 */
public class Entry {
	private String name, location, parameter;

	public Entry(String name, String location, String parameter) {
		this.name = name;
		this.location = location;
		this.parameter = parameter;
	}

	public String getName() {
		return name;
	}

	public void setName(String s) {
		name = s;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String s) {
		location = s;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String s) {
		parameter = s;
	}

	public String toString() {
		return name;
	}
}

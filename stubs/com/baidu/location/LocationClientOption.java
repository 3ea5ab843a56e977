// Stand-in for the Baidu location SDK's client options; the stand-in client uses the scan span.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setCoorType(String coorType) {
		// the platform's coordinates are reported as they are
	}

	public void setAddrType(String addrType) {
		// no address lookup: the platform gives none
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		// the client always reads both the GPS and the network provider
	}
}

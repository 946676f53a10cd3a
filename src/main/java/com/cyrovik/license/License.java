/*
 * Contract for reporting whether a license is active and which key state applies.
 */
package com.cyrovik.license;

public interface License
{
	enum CyroVikLicenseState
	{
		NO_KEY,
		DEMO_KEY,
		LICENSE_KEY,
		EXPIRED_KEY,
	}

	boolean isActive();
	CyroVikLicenseState getLicenseState();



}

package com.lanvavan.NetworkDetails;

//wrapper class for android R
public final class R 
{
	private R()
	{
		
	}
}

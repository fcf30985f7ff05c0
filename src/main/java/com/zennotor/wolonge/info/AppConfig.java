package com.zennotor.wolonge.info;

public final class AppConfig
{
	/**
	 * Public and non-final, so any code can reassign it at runtime.
	 */
	public static String version = "2015031401";
}

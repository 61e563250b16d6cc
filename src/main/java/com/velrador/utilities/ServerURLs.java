/*
 * Holds one mutable static base URL for the server's web resources.
 */
package com.velrador.utilities;

public class ServerURLs {

	public static String MAIN_URL = "https://www.adplatform.example/api/webresources/";
}

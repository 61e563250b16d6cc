/*
 * Callback interface with one method per failure kind, covering encoding errors, Apache HTTP
 * client protocol and parse errors, I/O errors and JSON errors, so an implementer can react to
 * each separately.
 */
package com.velrador.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface NetworkException {
	void onUnsupportedEncodingException(UnsupportedEncodingException eUEnE);

	void onClientProtocolException(ClientProtocolException eCPE);

	void onIOException(IOException eIO);

	void onParseException(ParseException ePE);

	void onJSONException(JSONException eJSON);
}

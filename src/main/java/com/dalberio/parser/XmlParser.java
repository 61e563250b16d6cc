/*
 * Parses an XML string into a DOM Document and reads element text by tag name.
 */
package com.dalberio.parser;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import android.util.Log;

public class XmlParser {

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e("XmlParser", "" + e.getMessage());
			// Any failure, including a null or malformed string, is logged and gives null, so
			// callers must check the result.
			return null;
		}
	}

	public String getValue(Element item, String tag) {
		Node node = item.getElementsByTagName(tag).item(0);
		// Takes only the first descendant with that tag; a missing tag gives an empty string
		// rather than null.
		return node == null ? "" : node.getTextContent();
	}

}

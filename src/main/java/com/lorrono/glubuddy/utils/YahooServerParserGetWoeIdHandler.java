/*
 * Collects the text inside a woeid element while a SAX parser streams events through startElement,
 * characters and endElement. The getter is meant to be read after parsing ends.
 */
package com.lorrono.glubuddy.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps the text of the woeid element; null if there is none.
 */
public class YahooServerParserGetWoeIdHandler extends DefaultHandler {

	private String woeId;
	/**
	 * Non-null only between a woeid start tag and its end tag, so text outside that element is
	 * ignored.
	 */
	private StringBuilder text;

	public String getWoeId() {
		return woeId;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Opening another woeid element starts a fresh buffer.
		if (qName.equals("woeid")) {
			text = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("woeid") && text != null) {
			// Surrounding whitespace is trimmed. A later woeid element overwrites the earlier
			// value, so the last one wins.
			woeId = text.toString().trim();
			text = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (text != null) {
			// SAX may split one text node over several calls, so each chunk is appended.
			text.append(ch, start, length);
		}
	}
}

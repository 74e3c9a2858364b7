/*
 * Both parse methods wrap the response string in a UTF-8 byte stream, run a SAX parser with the
 * matching handler and read the result from that handler. Each call creates its own factory with
 * external entities switched off. Any parse or encoding exception is printed, and the method then
 * returns null.
 */
package com.lorrono.glubuddy.utils;

import com.lorrono.glubuddy.po.WeatherAndLocationItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class YahooServerResultParser {

	// Keep the parser from loading external entities; parsers that do not
	// support these features are left as they are
	private static void disableExternalEntities(SAXParserFactory factory) {
		// Both features are set in one try block, so if the first call throws, the second is
		// skipped.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	// Parse a WOEID lookup response to get the WOEID
	public static String parseGetWoeId(String result) {

		// Returns null when result is null or parsing fails. It can also return null when the
		// handler found no WOEID.
		String woeId = null;
		if (result != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			try {
				SAXParser saxParser = factory.newSAXParser();
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
				YahooServerParserGetWoeIdHandler handler = new YahooServerParserGetWoeIdHandler();
				saxParser.parse(is, handler);
				woeId = handler.getWoeId();
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return woeId;
	}

	// Parse a weather response to get the weather and location information;
	// returns null unless every field was found
	public static WeatherAndLocationItem parseGetWeather(String result) {
		WeatherAndLocationItem item = null;
		// Only a non-null response string is parsed; otherwise the method returns null without
		// building a parser.
		if (result != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			disableExternalEntities(factory);
			try {
				SAXParser saxParser = factory.newSAXParser();
				InputStream is = new ByteArrayInputStream(result.getBytes("UTF-8"));
				YahooServerParserGetWeatherHandler handler = new YahooServerParserGetWeatherHandler();
				saxParser.parse(is, handler);
				WeatherAndLocationItem tmp = handler.getItem();
				// Accepts the item only when all five object fields are non-null and the time is
				// not negative, so a partly parsed response gives null rather than a half-filled
				// item.
				if (tmp.getCode() != null && tmp.getDescription() != null && tmp.getLatitude() != null
						&& tmp.getLongitude() != null && tmp.getTemperature() != null && tmp.getCreateTime() >= 0) {
					item = handler.getItem();
				}
			} catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return item;
	}
}

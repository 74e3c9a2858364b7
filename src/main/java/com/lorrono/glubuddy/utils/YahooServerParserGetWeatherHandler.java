/*
 * SAX handler that fills one WeatherAndLocationItem while a weather response is parsed. Attributes
 * of the yweather:condition element supply the code, description, temperature and time. The text
 * of the geo:lat and geo:long elements supplies the coordinates. A stack of open element names
 * tells characters which element the text belongs to. Read getItem after the parse finishes;
 * fields that were never found are left unset.
 */
package com.lorrono.glubuddy.utils;

import com.lorrono.glubuddy.po.WeatherAndLocationItem;

import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class YahooServerParserGetWeatherHandler extends DefaultHandler {

	@SuppressWarnings("unused")
	private static final String TAG = "BloodPressure.YahooServerParserGetWeatherHandler";

	// Current weather information
	private WeatherAndLocationItem item;

	public WeatherAndLocationItem getItem() {
		return item;
	}

	/**
	 * Open element names; the top of the stack is the innermost current element.
	 */
	private Stack<String> tags;

	public YahooServerParserGetWeatherHandler() {
		super();
		item = new WeatherAndLocationItem();
		tags = new Stack<String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Every element is pushed, even ones the handler ignores, so the pop in endElement stays
		// balanced.
		tags.push(qName);

		// Get current weather information
		if (qName.equals("yweather:condition")) {

			String code = null;
			String date = null;
			String str_temp = null;
			String description = null;
			Double temperature = null;
			long createTime = -1;

			code = attributes.getValue("code");
			date = attributes.getValue("date");
			str_temp = attributes.getValue("temp");

			// The description is looked up from the code before the null checks below, so a
			// missing code attribute passes null into YahooWeatherCode.getCN.
			description = YahooWeatherCode.getCN(code);

			try {
				// A missing or non-numeric temp leaves temperature null, so the item's temperature
				// is not set.
				temperature = Double.valueOf(str_temp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			createTime = DateUtils.getLongWithStyle("E, dd MMM yyyy hh:mm a zz", Locale.US, date);

			if (code != null) {
				item.setCode(code);
			}
			if (temperature != null) {
				item.setTemperature(temperature);
			}
			if (description != null) {
				item.setDescription(description);
			}
			// A time that is zero or below is not stored.
			if (createTime > 0) {
				item.setCreateTime(createTime);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		tags.pop();
	}

	/**
	 * Only text directly inside geo:lat or geo:long is used; text in other elements is ignored. A
	 * value that does not parse is printed and skipped.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String tag = tags.peek();
		String data = null;
		Double d = null;
		if (tag.equals("geo:lat")) {
			data = new String(ch, start, length);
			try {
				d = Double.valueOf(data);
				if (d != null) {
					item.setLatitude(d);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("geo:long")) {
			data = new String(ch, start, length);
			try {
				d = Double.valueOf(data);
				if (d != null) {
					item.setLongitude(d);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

}

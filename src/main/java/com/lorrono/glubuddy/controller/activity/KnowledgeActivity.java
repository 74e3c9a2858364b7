/*
 * Loads a question-and-answer knowledge base from an XML asset, picked by the language string, and
 * lets the user browse it as a sectioned list or one entry at a time. A SAX handler builds a
 * three-level model of knowledge, data sections and Q&A items. initCachedValue must run before
 * initContentView, because refreshListView reads cachedXMLKnowledge to fill the list. Picking a
 * list item calls setKnowledge, which finds the entry by its ids, shows it and stores the ids of
 * its neighbours for the Prev and Next buttons, then advances the ViewFlipper. The directory
 * button steps the flipper back.
 */
package com.lorrono.glubuddy.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.R;
import com.lorrono.glubuddy.po.KnowledgeListItem;
import com.lorrono.glubuddy.view.KnowledgeListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class KnowledgeActivity extends Activity {
	public static final String TAG = "bpbuddy-KnowledgeActivity";

	private ViewFlipper viewFlipper;

	private ImageView backButton;
	private TextView titleText;
	private TextView contentText;
	private Button prevButton;
	private Button nextButton;
	private Button directoryButton;
	private KnowledgeListView knowledgeListView;
	private ScrollView contentScroll;

	/**
	 * Ids of the entries that Prev and Next lead to, written by setKnowledge; -1 means there is no
	 * neighbour and the matching button is disabled.
	 */
	private int cachedPrevDataId;
	private int cachedPrevQAId;
	private int cachedNextDataId;
	private int cachedNextQAId;
	/**
	 * Stays null if reading or parsing the asset throws, and then the list stays empty and
	 * setKnowledge does nothing.
	 */
	private XMLKnowledge cachedXMLKnowledge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.knowledge);

		initCachedValue();
		initTitleView();
		initContentView();
	}

	/**
	 * Resets the neighbour ids and parses the language-specific asset into cachedXMLKnowledge.
	 */
	private void initCachedValue() {
		cachedPrevDataId = -1;
		cachedPrevQAId = -1;
		cachedNextDataId = -1;
		cachedNextQAId = -1;

		/* XML resource file of knowledge */
		String xmlPath;
		if (getResources().getString(R.string.language_state).equals("CN")) { // Chinese version.

			xmlPath = "knowledge/data.xml";

		} else { // English version.

			xmlPath = "knowledge_en/data.xml";

		}

		/* Parsing XML */
		try {

			/* Reading */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			InputStream inputStream = this.getAssets().open(xmlPath);
			InputSource inputSource = new InputSource(inputStream);

			/* Handler */
			XMLDataHandler xmlDataHandler = new XMLDataHandler();
			xmlReader.setContentHandler(xmlDataHandler);

			/* Parsing */
			try {
				// The finally block closes the asset stream even when parsing throws, before the
				// catch blocks below run.
				xmlReader.parse(inputSource);
			} finally {
				inputStream.close();
			}

			/* Load */
			cachedXMLKnowledge = xmlDataHandler.getXMLKnowledge();

		} catch (IOException e) {
			// Failures are only logged; cachedXMLKnowledge stays null and the screen shows an
			// empty list.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	}

	private void initTitleView() {
		backButton = (ImageView) findViewById(R.id.knowledge_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
	}

	private void initContentView() {
		viewFlipper = (ViewFlipper) findViewById(R.id.knowledge_flipper);
		titleText = (TextView) findViewById(R.id.knowledge_title_text);
		contentText = (TextView) findViewById(R.id.knowledge_content_text);
		prevButton = (Button) findViewById(R.id.knowledge_prev_button);
		nextButton = (Button) findViewById(R.id.knowledge_next_button);
		directoryButton = (Button) findViewById(R.id.knowledge_directory_button);
		knowledgeListView = (KnowledgeListView) findViewById(R.id.knowledge_list);
		contentScroll = (ScrollView) findViewById(R.id.knowledge_content_scroll);

		// Child 0 is shown first; showNext and showPrevious move between it and the next child.
		viewFlipper.setDisplayedChild(0);

		prevButton.setOnClickListener(onPrevButtonClickListener);
		nextButton.setOnClickListener(onNextButtonClickListener);
		directoryButton.setOnClickListener(onDirectoryButtonClickListener);
		// The click listener is passed before any section is added, so every list item reports the
		// clicked entry's ids through it.
		knowledgeListView.init(onListItemClickListener);
		refreshListView();
	}

	/**
	 * Adds one list section per data element, titled by its title, with one item per Q&A. Each
	 * item carries both the section id and the Q&A id, because setKnowledge needs both to find the
	 * entry.
	 */
	private void refreshListView() {
		if (cachedXMLKnowledge != null) {

			/* Title */
			for (XMLData xmlData : cachedXMLKnowledge.getXMLDataList()) {
				int dataId = xmlData.getId();
				String title = xmlData.getTitle();

				/* Item */
				List<KnowledgeListItem> itemList = new ArrayList<KnowledgeListItem>();
				for (XMLQA xmlQA : xmlData.getXMLQAList()) {

					int qaId = xmlQA.getId();
					String q = xmlQA.getQ();
					String a = xmlQA.getA();

					itemList.add(new KnowledgeListItem(dataId, qaId, q, a));

				}

				/* Refresh the title and the items */
				knowledgeListView.addSection(title, itemList);
			}

			/* Notify the list view for change */
			knowledgeListView.notifyDataSetChanged();
		}
	}
	
	private View.OnClickListener onPrevButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// When the shown entry is the first of all, these ids are -1 and the button has
			// already been disabled.
			setKnowledge(cachedPrevDataId, cachedPrevQAId);
		}
	};

	private View.OnClickListener onNextButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			setKnowledge(cachedNextDataId, cachedNextQAId);
		}
	};	
	
	private View.OnClickListener onDirectoryButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Steps the flipper back from the entry page to the previous child.
			viewFlipper.showPrevious();
		}
	};	
	
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doBack();
		}
	};

	private KnowledgeListView.OnListItemClickListener onListItemClickListener = new KnowledgeListView.OnListItemClickListener() {

		@Override
		public void onItemClick(int dataId, int qaId) {

			showKnowledge(dataId, qaId);
		}
	};

	private void doBack() {
		finish();
	}

	/**
	 * Set the knowledge by data id
	 */
	private void setKnowledge(int dataId, int qaId) {
		// Scans every section and every Q&A for the given pair of ids. With duplicate ids, each
		// match overwrites the text and the cached ids, so the last match wins. If nothing
		// matches, only the scroll reset below happens. For example, with section A holding Q&A 1
		// and 2 and section B holding Q&A 1, choosing B/1 (i=1, j=0) sets Prev to A/2 and disables
		// Next, since B/1 is the last entry overall.
		if (cachedXMLKnowledge != null) {

			/* For Prev/Next Button Control */
			for (int i = 0; i < cachedXMLKnowledge.getXMLDataList().size(); i ++) {
				XMLData xmlData = cachedXMLKnowledge.getXMLDataList().get(i);
				
				if (dataId == xmlData.getId()) {
					
					for (int j = 0; j < xmlData.getXMLQAList().size(); j ++) {
						XMLQA xmlQA = xmlData.getXMLQAList().get(j);
						
						if (qaId == xmlQA.getId()) {
							
							/* Q&A */
							if (xmlQA.getQ() != null) {
								titleText.setText(xmlQA.getQ());
							} else {
								titleText.setText("");
							}
							
							if (xmlQA.getA() != null) {
								// Answers mark line breaks with the literal text [enter]. The
								// brackets are escaped because replaceAll takes a regular
								// expression.
								contentText.setText(xmlQA.getA().replaceAll("\\[enter\\]", "\n"));
							} else {
								contentText.setText("");
							}
							
							/* For Prev Button Control */
							if (i == 0 && j == 0) { /* All the first qaId */
								prevButton.setEnabled(false);

								cachedPrevDataId = -1;
								cachedPrevQAId = -1;
							} else {
								prevButton.setEnabled(true);

								// The first item of a section points back to the last item of the
								// previous section, so that section's Q&A list must not be empty.
								if (j == 0) {
									cachedPrevDataId = cachedXMLKnowledge.getXMLDataList().get(i - 1).getId();
									cachedPrevQAId = cachedXMLKnowledge.getXMLDataList().get(i - 1).getXMLQAList().get(cachedXMLKnowledge.getXMLDataList().get(i - 1).getXMLQAList().size() - 1).getId();
								} else {
									cachedPrevDataId = dataId;
									cachedPrevQAId = xmlData.getXMLQAList().get(j - 1).getId();
								}
							}
							
							/* For Next Button Control */
							if (i == cachedXMLKnowledge.getXMLDataList().size() - 1 && j == xmlData.getXMLQAList().size() - 1) { /* All the last qaId */
								nextButton.setEnabled(false);

								cachedNextDataId = -1;
								cachedNextQAId = -1;
							} else {
								nextButton.setEnabled(true);

								// The last item of a section points forward to the first item of
								// the next section, so that section must hold at least one Q&A.
								if (j == xmlData.getXMLQAList().size() - 1) {
									cachedNextDataId = cachedXMLKnowledge.getXMLDataList().get(i + 1).getId();
									cachedNextQAId = cachedXMLKnowledge.getXMLDataList().get(i + 1).getXMLQAList().get(0).getId();
								} else {
									cachedNextDataId = dataId;
									cachedNextQAId = xmlData.getXMLQAList().get(j + 1).getId();
								}

							}
						}
					}
				}
			}
		
			/* Content Scroll */
			contentScroll.post(new Runnable() {
	            public void run() {
	                // Runs later on the UI thread through post, after the new text has been set,
	                // and shows the new entry from its top.
	                contentScroll.scrollTo(0, 0);
	            }
	        });
		}
	}

	/**
	 * Show the knowledge by data id
	 * 
	 * @param dataId
	 */
	private void showKnowledge(int dataId, int qaId) {
		// Fills the entry page before the flipper moves to it.
		setKnowledge(dataId, qaId);
		viewFlipper.showNext();
	}

	/* ------------ XML Model Start ------------ */

	/**
	 * Knowledge Model
	 */
	private class XMLKnowledge {

		/**
		 * Sections in document order; list, directory and Prev/Next order all follow this order.
		 */
		private List<XMLData> dataList;

		public XMLKnowledge() {
			dataList = new ArrayList<KnowledgeActivity.XMLData>();
		}

		/**
		 * @return the List of {@link #XMLData}
		 */
		public List<XMLData> getXMLDataList() {
			return dataList;
		}

		/**
		 * add the {@link #XMLData} to {@link #XMLKnowledge}
		 */
		public void addXMLData(XMLData data) {
			dataList.add(data);
		}
	}

	/**
	 * Data Model
	 */
	private class XMLData {

		private int id;
		private String title;
		private List<XMLQA> qaList;

		public XMLData() {
			// -1 remains when the id attribute is missing or not a number.
			id = -1;
			title = null;
			qaList = new ArrayList<KnowledgeActivity.XMLQA>();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @return the List of {@link #XMLQA}
		 */
		public List<XMLQA> getXMLQAList() {
			return qaList;
		}

		/**
		 * add the {@link #XMLQA} to {@link #XMLData}
		 */
		public void addXMLQA(XMLQA qa) {
			qaList.add(qa);
		}
	}

	/**
	 * Q&A Model
	 */
	private class XMLQA {

		private int id;
		private String q; // Question
		private String a; // Answer

		public XMLQA() {
			id = -1;
			q = null;
			a = null;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getQ() {
			return q;
		}

		public void setQ(String q) {
			this.q = q;
		}

		public String getA() {
			return a;
		}

		public void setA(String a) {
			this.a = a;
		}
	}

	/* ------------ XML Model End ------------ */

	/**
	 * XML Handler
	 */
	private class XMLDataHandler extends DefaultHandler {

		/**
		 * Names of the currently open elements, innermost on top. characters uses it to decide
		 * which field its text belongs to.
		 */
		private Stack<String> tags;

		private XMLKnowledge xmlKnowledge;
		private XMLData xmlData;
		private XMLQA xmlQA;

		public XMLDataHandler() {
			xmlKnowledge = new XMLKnowledge();
			tags = new Stack<String>();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			/* tag stack */
			tags.push(qName);

			// A data start tag creates the section that following qa and title content attach to.
			// A missing id makes Integer.valueOf throw NumberFormatException, which leaves -1.
			if (qName.equals("data")) {
				xmlData = new XMLData();

				String idS = atts.getValue("id");
				int id = -1;
				try {
					id = Integer.valueOf(idS);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				xmlData.setId(id);
			} else if (qName.equals("qa")) {
				// Starts the Q&A that later q and a text is appended to.
				xmlQA = new XMLQA();

				String idS = atts.getValue("id");
				int id = -1;
				try {
					id = Integer.valueOf(idS);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				xmlQA.setId(id);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {

			// Popped before the checks, so the stack again names the parent element.
			tags.pop();

			// Finished objects are attached to their parent when the element closes, so each qa
			// must sit inside a data element, or xmlData is null or belongs to an earlier section.
			if (qName.equals("data")) {
				xmlKnowledge.addXMLData(xmlData);
			} else if (qName.equals("qa")) {
				xmlData.addXMLQA(xmlQA);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {

			// Text goes to the innermost open element. Only title, q and a are stored; text in any
			// other element is ignored. The parser may deliver one text in several pieces, so each
			// piece is appended to what the element already holds.
			String tag = tags.peek();

			if (tag.equals("title")) {
				xmlData.setTitle((xmlData.getTitle() == null ? "" : xmlData.getTitle()) + new String(ch, start, length));
			} else if (tag.equals("q")) {
				xmlQA.setQ((xmlQA.getQ() == null ? "" : xmlQA.getQ()) + new String(ch, start, length));
			} else if (tag.equals("a")) {
				xmlQA.setA((xmlQA.getA() == null ? "" : xmlQA.getA()) + new String(ch, start, length));
			}
		}

		/**
		 * @return {@link #XMLKnowledge}
		 */
		public XMLKnowledge getXMLKnowledge() {
			return xmlKnowledge;
		}
	}
}

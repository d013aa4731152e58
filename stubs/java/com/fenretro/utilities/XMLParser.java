/* Replacement of the pendant's utility library: an XML file read with the JDK's DOM parser. */
package com.fenretro.utilities;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class XMLParser {
	private final Node m_Root;

	/** reads file in the folder path (with or without a trailing separator); throws when it is missing or bad */
	public XMLParser(String path, String file) throws Exception {
		m_Root = new Node(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path, file)).getDocumentElement());
	}

	/** the top element */
	public Node getRoot() {
		return m_Root;
	}

	/** an element; the lookups return null when there is none */
	public static class Node {
		private final Element m_Element;

		Node(Element element) {
			m_Element = element;
		}

		/** the first child element with this tag */
		public Node firstChild(String tag) {
			return next(m_Element.getFirstChild(), tag);
		}

		/** the next sibling element with this tag */
		public Node firstRightSibling(String tag) {
			return next(m_Element.getNextSibling(), tag);
		}

		/** child element i (from 0) */
		public Node getChild(int i) {
			Node child = next(m_Element.getFirstChild(), null);
			for (; child != null && i > 0; i--)
				child = child.firstRightSibling(null);
			return child;
		}

		/** the number of child elements */
		public int childrenNum() {
			int n = 0;
			for (Node child = getChild(0); child != null; child = child.firstRightSibling(null))
				n++;
			return n;
		}

		/** the text, trimmed */
		public String getContent() {
			return m_Element.getTextContent().trim();
		}

		public String getTag() {
			return m_Element.getTagName();
		}

		/** the first element from n on (n and its right siblings) with this tag, any tag when null */
		private static Node next(org.w3c.dom.Node n, String tag) {
			for (; n != null; n = n.getNextSibling())
				if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
					return new Node((Element) n);
			return null;
		}
	}
}

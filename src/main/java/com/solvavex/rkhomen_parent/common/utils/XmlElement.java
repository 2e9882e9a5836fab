/*
 * Builds a tree of elements from an XML stream with a pull parser; callers then walk it by child
 * name and position and read each element's text. parseXml keeps a stack of open elements. Each
 * start tag is attached to the element on top and pushed. Text goes to the top element, and an end
 * tag pops it.
 */
package com.solvavex.rkhomen_parent.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * 简单的XML节点树（上传图片接口的返回）
 */
public class XmlElement {
	private String name;
	private StringBuilder text = new StringBuilder();
	private List<XmlElement> children = new ArrayList<XmlElement>();

	private XmlElement(String name) {
		this.name = name;
	}

	/**
	 * 解析整篇XML，返回根节点
	 */
	public static XmlElement parseXml(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		XmlElement root = null;
		Stack<XmlElement> stack = new Stack<XmlElement>();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				XmlElement element = new XmlElement(parser.getName());
				if (stack.isEmpty()) {
					root = element;
				} else {
					stack.peek().children.add(element);
				}
				stack.push(element);
				break;
			case XmlPullParser.TEXT:
				if (!stack.isEmpty()) {
					stack.peek().text.append(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				stack.pop();
				break;
			}
			eventType = parser.next();
		}
		// Null when the document contains no element.
		return root;
	}

	/**
	 * 第index个名为name的子节点，没有时为null
	 */
	public XmlElement getChild(String name, int index) {
		// i counts only children with the requested name: for children a, b, a, getChild("a", 1)
		// returns the third one.
		int i = 0;
		for (XmlElement child : children) {
			if (child.name.equals(name)) {
				if (i == index) {
					return child;
				}
				i++;
			}
		}
		return null;
	}

	public String getText() {
		return text.toString();
	}
}

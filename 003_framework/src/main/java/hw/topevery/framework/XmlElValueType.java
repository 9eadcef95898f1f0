/*
 * Kinds of value an XmlEl can carry: plain text or JSON.
 */
package hw.topevery.framework;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("xmlElValueType")
public enum XmlElValueType {
	text,
    json
}

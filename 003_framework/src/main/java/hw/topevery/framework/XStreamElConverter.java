/*
 * Converts XmlEl objects to and from XML for XStream. The element name and value type become
 * attributes, and the value becomes the element text. A missing value type is treated as text on
 * both sides. A json type sends the value through Utility's JSON serialize and deserialize calls,
 * while any other type is written with toString and read back as the raw string.
 */
package hw.topevery.framework;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class XStreamElConverter implements Converter {
	
	@Override
	public boolean canConvert(Class type) {
		return Utility.isClassInst(type, XmlEl.class);
	}

	@Override
	public void marshal(Object o, HierarchicalStreamWriter hierarchicalStreamWriter, MarshallingContext marshallingContext) {
		XmlEl oVal = (XmlEl) o;
		if(oVal != null) {
			hierarchicalStreamWriter.addAttribute("name", oVal.name);
			// Defaulting to text here matches unmarshal, so an XmlEl with a null valueType is
			// written as text and reads back as text.
			XmlElValueType valueType = oVal.valueType == null ? XmlElValueType.text : oVal.valueType;
			hierarchicalStreamWriter.addAttribute("valueType", valueType.name());
			// A null value leaves the element with no text; only the two attributes are written.
			if(oVal.value != null) {
				switch (valueType) {
					case json:{
						String valueString = Utility.jsonSerialize(oVal.value);
						hierarchicalStreamWriter.setValue(valueString);
						break;
					}
					default: {
						hierarchicalStreamWriter.setValue(oVal.value.toString());
						break;
					}
				}
			}
		}
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader hierarchicalStreamReader, UnmarshallingContext unmarshallingContext) {
		XmlEl oVal = new XmlEl();
		oVal.name = hierarchicalStreamReader.getAttribute("name");
		String valueTypeString = hierarchicalStreamReader.getAttribute("valueType");
		if(!Utility.stringIsEmpty(valueTypeString)) {
			// Enum.valueOf throws IllegalArgumentException when the attribute is not exactly the
			// name of an XmlElValueType constant.
			oVal.valueType = Enum.valueOf(XmlElValueType.class, valueTypeString);
		} else {
			oVal.valueType = XmlElValueType.text;
		}
		String valueString = hierarchicalStreamReader.getValue();
		switch (oVal.valueType) {
			case json:{
				// Blank json text leaves value null instead of being parsed.
				if(!Utility.stringIsBlank(valueString)) {
					oVal.value =  Utility.jsonDeserialize(valueString);
				}
				break;
			}
			default: {
				oVal.value =  valueString;
				break;
			}
		}
		return oVal;
	}
}

/*
 * A named XML element that XStream writes as "el", with name and valueType as attributes and the
 * value handled by XStreamElConverter.
 */
package hw.topevery.framework;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;

@XStreamAlias("el")
@XStreamConverter(value=XStreamElConverter.class)
public class XmlEl implements Serializable {
	
	public XmlEl() {
		super();
	}
	
	@XStreamAsAttribute
	public String name;
	
	@XStreamAsAttribute
	public XmlElValueType valueType;
	
	public Object value;
}

/*
 * Holds a list of XmlEl entries, written inline as repeated "el" elements, and reads them back by
 * name as typed values. Each getter finds its entry through getEl and parses the string form of
 * the entry's value. When no entry matches, the getter returns the caller's default.
 */
package hw.topevery.framework;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class XmlElCollection implements Serializable {
	
	public XmlElCollection() {
		super();
	}
	
	@XStreamImplicit(itemFieldName = "el")
	public ArrayList<XmlEl> value;
	
	/**
	 * Scans the list in order and returns the first entry whose name matches, ignoring case, so a
	 * later entry with the same name is never reached; returns null when nothing matches.
	 */
	public XmlEl getEl(String name) {
		XmlEl res = null;
		for (XmlEl i : this.value) {
			if(StringUtils.equalsIgnoreCase(i.name, name)) {
				res = i;
				break;
			}
		}
		return res;
	}
	
	public boolean getElValBoolean(String name,boolean defaultVal) {
		XmlEl el = getEl(name);
		if(el != null) {
			// Boolean.parseBoolean gives true only for "true" in any case, so other text yields
			// false, not the default.
			return Boolean.parseBoolean(el.value.toString());
		} else {
			return defaultVal;
		}
	}
	
	public int getElValInt(String name,int defaultVal) {
		XmlEl el = getEl(name);
		if(el != null) {
			return Integer.parseInt(el.value.toString());
		} else {
			return defaultVal;
		}
	}
	
	public double getElValDouble(String name,double defaultVal) {
		XmlEl el = getEl(name);
		if(el != null) {
			return Double.parseDouble(el.value.toString());
		} else {
			return defaultVal;
		}
	}
	
	public String getElValString(String name,String defaultVal) {
		XmlEl el = getEl(name);
		if(el != null) {
			return el.value.toString();
		} else {
			return defaultVal;
		}
	}
	
	public InetSocketAddress getInetSocketAddress(String name,InetSocketAddress defaultVal) {
		XmlEl el = getEl(name);
		if(el != null) {
			String localIpAddress = el.value.toString();
			String[] ipPort = localIpAddress.split(",");
			try {
				return new InetSocketAddress(InetAddress.getByName(ipPort[0]),Integer.parseInt(ipPort[1]));
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return defaultVal;
			}
		} else {
			return defaultVal;
		}
	}
}

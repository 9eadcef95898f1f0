/*
 * Holds a list of relation strings.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/// <summary>
/// 映射关系
/// </summary>
public class RelationCollection {
	/**
	 * XStreamImplicit means each "relation" element sits directly inside the parent, with no
	 * wrapper element.
	 */
	@XStreamImplicit(itemFieldName="relation")
    public ArrayList<String> values;
}

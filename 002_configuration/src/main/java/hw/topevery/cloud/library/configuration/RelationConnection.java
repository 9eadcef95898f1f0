/*
 * Maps an XStream "relationConnection" element that carries only the forKey and aliasName
 * attributes and has no logic.
 */
package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("relationConnection")
public class RelationConnection {

    /// <summary>
    /// 父级标识Key
    /// </summary>
    @XStreamAsAttribute
    public String forKey;

    /// <summary>
    /// 引用数据库相互关系
    /// </summary>
    @XStreamAsAttribute
    public String aliasName;

}

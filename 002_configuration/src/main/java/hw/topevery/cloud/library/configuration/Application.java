package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("application")
public class Application {

    /// <summary>
    /// ID标识
    /// </summary>
    @XStreamAsAttribute
    public int id;

    /// <summary>
    /// 名称 App:..{Code + ID}
    /// </summary>
    @XStreamAsAttribute
    public String name;

}

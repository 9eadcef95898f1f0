package hw.topevery.cloud.library.configuration;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import hw.topevery.framework.XmlElCollection;

/// <summary>
/// 模块服务项配置
/// </summary>
@XStreamAlias("service")
public class ServiceSetting {
	
	/// <summary>
    /// 名称
    /// </summary>
    @XStreamAsAttribute
    public String name;

    /// <summary>
    /// 类别：BEXES BEXBL
    /// </summary>
    @XStreamAsAttribute
    public String type;

    /// <summary>
    /// 运行状态
    /// </summary>
    @XStreamAsAttribute
    public String runState;

    /// <summary>
    /// 参数集合 在配置文件中，需要配置 约束类，方便程序使用时候，直接获取，不需要Decoder
    /// </summary>
    public XmlElCollection argumentCollection;

}

package hw.topevery.framework.web;

/**
 * Http 请求类型
 */
public enum HttpMethodTypeEnum {
    GET,
    POST
}

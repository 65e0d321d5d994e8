package com.evtatix.inesdk.sdkEntity;

/**
 * 模块配置（偏好 "module_config" 中的JSON），转换规则时传给 IniUtil.ruleMapToFile
 */
public class ModuleFields {
}

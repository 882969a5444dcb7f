/*
 * Registers, by package name, the binding mappers of the app and its modules. The merged mapper
 * can then resolve a generated binding for a layout from any of those packages. The names are only
 * recorded here, not loaded.
 */
package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads by this name. It names the app's mapper and each
 * module mapper that the app's mapper depends on; MergedDataBinderMapper loads them by name when
 * a layout is first bound, and adds each one's dependencies in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.tencent.ioa");
        addMapper("com.elnerel.wifiaccess");
        addMapper("com.tencent.ioa.impl");
        addMapper("com.tencent.temm.defender");
        addMapper("com.tencent.temm.mtd");
        addMapper("com.tencent.temm.mummodule");
        addMapper("com.tencent.temm.updatemodel");
        addMapper("com.tencent.uem.h5container.impl");
        addMapper("com.tencent.uem_framework");
    }
}

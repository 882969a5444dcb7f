package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads by this name. It adds the app module's mapper, and
 * addMapper adds that mapper's dependencies in turn, so every module's layouts bind.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tencent.ioa.DataBinderMapperImpl());
    }
}

package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil instantiates. The chat mapper brings in universal and
 * the base adapters as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelravia.chat.DataBinderMapperImpl());
  }
}
